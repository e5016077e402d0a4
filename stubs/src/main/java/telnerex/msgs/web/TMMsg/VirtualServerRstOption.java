/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class VirtualServerRstOption {
	private Boolean isBlockLevelReplication;

	public Boolean getIsBlockLevelReplication() { return isBlockLevelReplication; }
	public void setIsBlockLevelReplication(Boolean isBlockLevelReplication) { this.isBlockLevelReplication = isBlockLevelReplication; }
}
