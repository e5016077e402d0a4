/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class ModifyTaskReq {
	private TaskInfo taskInfo;

	public TaskInfo getTaskInfo() { if (taskInfo == null) taskInfo = new TaskInfo(); return taskInfo; }
	public void setTaskInfo(TaskInfo taskInfo) { this.taskInfo = taskInfo; }
}
