/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class TaskFlags {
	private Boolean disabled;
	private Boolean isEZOperation;

	public Boolean getDisabled() { return disabled; }
	public void setDisabled(Boolean disabled) { this.disabled = disabled; }
	public void setIsEZOperation(Boolean isEZOperation) { this.isEZOperation = isEZOperation; }
}
