/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class StartPowerRestoreReqData {
	private Integer commCellNo;
	private Boolean folderRestore;
	private Boolean allItemsRestored;
	private String downLoadId;
	private Integer restoreType;
	private StartPowerRstSearchReq startPowerRequest;

	public void setCommCellNo(Integer commCellNo) { this.commCellNo = commCellNo; }
	public void setFolderRestore(Boolean folderRestore) { this.folderRestore = folderRestore; }
	public Boolean getAllItemsRestored() { return allItemsRestored; }
	public void setAllItemsRestored(Boolean allItemsRestored) { this.allItemsRestored = allItemsRestored; }
	public void setDownLoadId(String downLoadId) { this.downLoadId = downLoadId; }
	public void setRestoreType(Integer restoreType) { this.restoreType = restoreType; }
	public StartPowerRstSearchReq getStartPowerRequest() { if (startPowerRequest == null) startPowerRequest = new StartPowerRstSearchReq(); return startPowerRequest; }
	public void setStartPowerRequest(StartPowerRstSearchReq startPowerRequest) { this.startPowerRequest = startPowerRequest; }
}
