/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class CommServInfo {
	private Integer commCellId;
	private String commCellName;
	private String hostName;

	public Integer getCommCellId() { return commCellId; }
	public void setCommCellId(Integer commCellId) { this.commCellId = commCellId; }
	public String getCommCellName() { return commCellName; }
	public void setCommCellName(String commCellName) { this.commCellName = commCellName; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
}
