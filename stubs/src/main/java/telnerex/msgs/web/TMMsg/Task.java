/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class Task {
	private InitFromType initiatedFrom;
	private Integer ownerId;
	private String ownerName;
	private TaskType taskType;
	private TaskFlags taskFlags;
	private String createAs;
	private String script;
	private Integer taskId;
	private String taskName;

	public InitFromType getInitiatedFrom() { return initiatedFrom; }
	public void setInitiatedFrom(InitFromType initiatedFrom) { this.initiatedFrom = initiatedFrom; }
	public Integer getOwnerId() { return ownerId; }
	public void setOwnerId(Integer ownerId) { this.ownerId = ownerId; }
	public String getOwnerName() { return ownerName; }
	public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public TaskFlags getTaskFlags() { if (taskFlags == null) taskFlags = new TaskFlags(); return taskFlags; }
	public void setTaskFlags(TaskFlags taskFlags) { this.taskFlags = taskFlags; }
	public String getCreateAs() { return createAs; }
	public void setCreateAs(String createAs) { this.createAs = createAs; }
	public String getScript() { return script; }
	public void setScript(String script) { this.script = script; }
	public Integer getTaskId() { return taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
}
