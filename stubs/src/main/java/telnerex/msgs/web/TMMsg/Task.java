/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class Task {
	private Integer taskId;
	private TaskType taskType;
	private PolicyType policyType;
	private Integer ownerId;
	private String ownerName;
	private Long sequenceNumber;
	private InitFromType initiatedFrom;
	private TaskFlags taskFlags;
	private String createAs;
	private String script;
	private String taskName;

	public Integer getTaskId() { return taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
	public TaskType getTaskType() { return taskType; }
	public void setTaskType(TaskType taskType) { this.taskType = taskType; }
	public PolicyType getPolicyType() { return policyType; }
	public void setPolicyType(PolicyType policyType) { this.policyType = policyType; }
	public Integer getOwnerId() { return ownerId; }
	public void setOwnerId(Integer ownerId) { this.ownerId = ownerId; }
	public String getOwnerName() { return ownerName; }
	public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
	public Long getSequenceNumber() { return sequenceNumber; }
	public void setSequenceNumber(Long sequenceNumber) { this.sequenceNumber = sequenceNumber; }
	public InitFromType getInitiatedFrom() { return initiatedFrom; }
	public void setInitiatedFrom(InitFromType initiatedFrom) { this.initiatedFrom = initiatedFrom; }
	public TaskFlags getTaskFlags() { if (taskFlags == null) taskFlags = new TaskFlags(); return taskFlags; }
	public void setTaskFlags(TaskFlags taskFlags) { this.taskFlags = taskFlags; }
	public String getCreateAs() { return createAs; }
	public void setCreateAs(String createAs) { this.createAs = createAs; }
	public String getScript() { return script; }
	public void setScript(String script) { this.script = script; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
}
