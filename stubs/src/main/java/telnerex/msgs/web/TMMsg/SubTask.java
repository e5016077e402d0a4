/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import telnerex.msgs.web.CvEntities.SubtaskEntity;

public class SubTask {
	private String subTaskName;
	private SubTaskType subTaskType;
	private TaskOperationType operationType;
	private Integer subTaskId;
	private SubtaskEntity subTask;
	private Integer flags;

	public String getSubTaskName() { return subTaskName; }
	public void setSubTaskName(String subTaskName) { this.subTaskName = subTaskName; }
	public SubTaskType getSubTaskType() { return subTaskType; }
	public void setSubTaskType(SubTaskType subTaskType) { this.subTaskType = subTaskType; }
	public TaskOperationType getOperationType() { return operationType; }
	public void setOperationType(TaskOperationType operationType) { this.operationType = operationType; }
	public Integer getSubTaskId() { return subTaskId; }
	public void setSubTaskId(Integer subTaskId) { this.subTaskId = subTaskId; }
	public SubtaskEntity getSubTask() { if (subTask == null) subTask = new SubtaskEntity(); return subTask; }
	public void setSubTask(SubtaskEntity subTask) { this.subTask = subTask; }
	public Integer getSubTaskId(boolean dflt) { return dflt ? getSubTaskId() : subTaskId; }
	public Integer getFlags() { return flags; }
	public void setFlags(Integer flags) { this.flags = flags; }
}
