/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class GetBrowseInventoryReq {
	private String browsePath;
	private VMInventoryInfo inventoryInfo;
	private AppId appId;

	public String getBrowsePath() { return browsePath; }
	public void setBrowsePath(String browsePath) { this.browsePath = browsePath; }
	public VMInventoryInfo getInventoryInfo() { if (inventoryInfo == null) inventoryInfo = new VMInventoryInfo(); return inventoryInfo; }
	public void setInventoryInfo(VMInventoryInfo inventoryInfo) { this.inventoryInfo = inventoryInfo; }
	public AppId getAppId() { if (appId == null) appId = new AppId(); return appId; }
	public void setAppId(AppId appId) { this.appId = appId; }
}
