/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.VirtualServer.VMSubClientEntity;

public class PreviewInventoryReq {
	private VMSubClientEntity contentEntity;
	private VMSubClientEntity filterEntity;
	private AppId appId;

	public VMSubClientEntity getContentEntity() { if (contentEntity == null) contentEntity = new VMSubClientEntity(); return contentEntity; }
	public void setContentEntity(VMSubClientEntity contentEntity) { this.contentEntity = contentEntity; }
	public VMSubClientEntity getFilterEntity() { if (filterEntity == null) filterEntity = new VMSubClientEntity(); return filterEntity; }
	public void setFilterEntity(VMSubClientEntity filterEntity) { this.filterEntity = filterEntity; }
	public AppId getAppId() { if (appId == null) appId = new AppId(); return appId; }
	public void setAppId(AppId appId) { this.appId = appId; }
}
