/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class SetSmartMAStateManagementReq {
	private Boolean enabled;
	private CommCellTreeNode entities;
	private ListOperationType listOpType;

	public Boolean getEnabled() { return enabled; }
	public void setEnabled(Boolean enabled) { this.enabled = enabled; }
	public CommCellTreeNode getEntities() { if (entities == null) entities = new CommCellTreeNode(); return entities; }
	public void setEntities(CommCellTreeNode entities) { this.entities = entities; }
	public ListOperationType getListOpType() { return listOpType; }
	public void setListOpType(ListOperationType listOpType) { this.listOpType = listOpType; }
}
