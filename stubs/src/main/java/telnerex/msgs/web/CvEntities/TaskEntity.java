/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class TaskEntity {
	private Integer taskId;

	public Integer getTaskId() { return taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
}
