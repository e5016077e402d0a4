/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class InsertPowerRstCommCellInfo {
	private Integer commcellNo;
	private String downLoadId;
	private Integer searchId;
	private boolean allItemRestored;

	public Integer getCommcellNo() { return commcellNo; }
	public void setCommcellNo(Integer commcellNo) { this.commcellNo = commcellNo; }
	public String getDownLoadId() { return downLoadId; }
	public void setDownLoadId(String downLoadId) { this.downLoadId = downLoadId; }
	public Integer getSearchId() { return searchId; }
	public void setSearchId(Integer searchId) { this.searchId = searchId; }
	public boolean getAllItemRestored() { return allItemRestored; }
	public void setAllItemRestored(boolean allItemRestored) { this.allItemRestored = allItemRestored; }
}
