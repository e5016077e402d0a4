/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class SubtaskEntity {
	private Integer subtaskId;
	private String subtaskName;
	private Integer taskId;
	private String taskName;

	public Integer getSubtaskId() { return subtaskId; }
	public void setSubtaskId(Integer subtaskId) { this.subtaskId = subtaskId; }
	public String getSubtaskName() { return subtaskName; }
	public void setSubtaskName(String subtaskName) { this.subtaskName = subtaskName; }
	public Integer getTaskId() { return taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
}
