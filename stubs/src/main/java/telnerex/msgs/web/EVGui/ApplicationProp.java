/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class ApplicationProp {
	private AppId appId;
	private VirtaulServerInstanceInfo virtualServerInfo;

	public AppId getAppId() { if (appId == null) appId = new AppId(); return appId; }
	public void setAppId(AppId appId) { this.appId = appId; }
	public VirtaulServerInstanceInfo getVirtualServerInfo() { if (virtualServerInfo == null) virtualServerInfo = new VirtaulServerInstanceInfo(); return virtualServerInfo; }
	public void setVirtualServerInfo(VirtaulServerInstanceInfo virtualServerInfo) { this.virtualServerInfo = virtualServerInfo; }
}
