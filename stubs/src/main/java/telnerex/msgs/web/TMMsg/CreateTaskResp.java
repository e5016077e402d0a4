/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class CreateTaskResp {
	private Integer taskId;

	public Integer getTaskId() { return taskId == null ? 0 : taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
}
