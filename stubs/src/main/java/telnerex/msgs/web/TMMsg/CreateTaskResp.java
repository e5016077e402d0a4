/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

public class CreateTaskResp {
	private List<String> jobIds;
	private Integer taskId;

	public List<String> getJobIds() { if (jobIds == null) jobIds = new ArrayList<>(); return jobIds; }
	public void setJobIds(List<String> jobIds) { this.jobIds = jobIds; }
	public Integer getTaskId() { return taskId == null ? 0 : taskId; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
}
