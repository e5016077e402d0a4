/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class Task {
	private Integer taskId;
	private String taskName;
	private TaskType taskType;
	private TaskFlags taskFlags;

	public Integer getTaskId() { return taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public void setTaskFlags(TaskFlags taskFlags) { this.taskFlags = taskFlags; }
}
