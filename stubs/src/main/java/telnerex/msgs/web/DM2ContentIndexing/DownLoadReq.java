/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class DownLoadReq {
	private AddRetrieveItemsReq insertPoerRstReq;
	private Integer restoreType;
	private eGroupingField grouping;

	public AddRetrieveItemsReq getInsertPoerRstReq() { if (insertPoerRstReq == null) insertPoerRstReq = new AddRetrieveItemsReq(); return insertPoerRstReq; }
	public void setInsertPoerRstReq(AddRetrieveItemsReq insertPoerRstReq) { this.insertPoerRstReq = insertPoerRstReq; }
	public void setRestoreType(Integer restoreType) { this.restoreType = restoreType; }
	public void setGrouping(eGroupingField grouping) { this.grouping = grouping; }
}
