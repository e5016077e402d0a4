/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class SubTask {
	private Integer subTaskId;
	private String subTaskName;
	private SubTaskType subTaskType;
	private TaskOperationType operationType;
	private Integer flags;

	public Integer getSubTaskId() { return subTaskId == null ? 0 : subTaskId; }
	public Integer getSubTaskId(boolean dflt) { return dflt ? getSubTaskId() : subTaskId; }
	public void setSubTaskId(Integer subTaskId) { this.subTaskId = subTaskId; }
	public String getSubTaskName() { return subTaskName; }
	public void setSubTaskName(String subTaskName) { this.subTaskName = subTaskName; }
	public SubTaskType getSubTaskType() { return subTaskType; }
	public void setSubTaskType(SubTaskType subTaskType) { this.subTaskType = subTaskType; }
	public TaskOperationType getOperationType() { return operationType; }
	public void setOperationType(TaskOperationType operationType) { this.operationType = operationType; }
	public Integer getFlags() { return flags; }
	public void setFlags(Integer flags) { this.flags = flags; }
}
