/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class ClientGroupEntity {
	private Integer clientGroupId;
	private String clientGroupName;

	public Integer getClientGroupId() { return clientGroupId; }
	public void setClientGroupId(Integer clientGroupId) { this.clientGroupId = clientGroupId; }
	public String getClientGroupName() { return clientGroupName; }
	public void setClientGroupName(String clientGroupName) { this.clientGroupName = clientGroupName; }
}
