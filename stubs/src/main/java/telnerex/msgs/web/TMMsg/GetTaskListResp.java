/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.TMMsg.TaskInfo;

public class GetTaskListResp {
	private List<TaskInfo> taskDetail;

	public List<TaskInfo> getTaskDetail() { if (taskDetail == null) taskDetail = new ArrayList<>(); return taskDetail; }
	public void setTaskDetail(List<TaskInfo> taskDetail) { this.taskDetail = taskDetail; }
}
