/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import telnerex.msgs.web.CvEntities.SubtaskEntity;

public class SubTask {
	private TaskOperationType operationType;
	private SubTaskType subTaskType;
	private Integer subTaskId;
	private String subTaskName;
	private SubtaskEntity subTask;
	private Integer flags;

	public TaskOperationType getOperationType() { return operationType; }
	public void setOperationType(TaskOperationType operationType) { this.operationType = operationType; }
	public SubTaskType getSubTaskType() { return subTaskType; }
	public void setSubTaskType(SubTaskType subTaskType) { this.subTaskType = subTaskType; }
	public Integer getSubTaskId() { return subTaskId == null ? 0 : subTaskId; }
	public void setSubTaskId(Integer subTaskId) { this.subTaskId = subTaskId; }
	public String getSubTaskName() { return subTaskName; }
	public void setSubTaskName(String subTaskName) { this.subTaskName = subTaskName; }
	public SubtaskEntity getSubTask() { if (subTask == null) subTask = new SubtaskEntity(); return subTask; }
	public void setSubTask(SubtaskEntity subTask) { this.subTask = subTask; }
	public Integer getSubTaskId(boolean dflt) { return dflt ? getSubTaskId() : subTaskId; }
	public Integer getFlags() { return flags; }
	public void setFlags(Integer flags) { this.flags = flags; }
}
