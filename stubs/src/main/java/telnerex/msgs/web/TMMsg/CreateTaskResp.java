/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

public class CreateTaskResp {
	private Integer taskId;
	private List<String> jobIds;

	public Integer getTaskId() { return taskId == null ? 0 : taskId; }
	public List<String> getJobIds() { if (jobIds == null) jobIds = new ArrayList<>(); return jobIds; }
	public void setJobIds(List<String> jobIds) { this.jobIds = jobIds; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
}
