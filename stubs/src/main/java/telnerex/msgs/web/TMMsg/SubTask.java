/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class SubTask {
	private String subTaskName;
	private SubTaskType subTaskType;
	private TaskOperationType operationType;

	public String getSubTaskName() { return subTaskName; }
	public void setSubTaskName(String subTaskName) { this.subTaskName = subTaskName; }
	public SubTaskType getSubTaskType() { return subTaskType; }
	public void setSubTaskType(SubTaskType subTaskType) { this.subTaskType = subTaskType; }
	public TaskOperationType getOperationType() { return operationType; }
	public void setOperationType(TaskOperationType operationType) { this.operationType = operationType; }
}
