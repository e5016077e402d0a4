/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

public class TaskOperationReq {
	private TaskOpType opType;
	private List<Integer> taskIds;

	public TaskOpType getOpType() { return opType; }
	public void setOpType(TaskOpType opType) { this.opType = opType; }
	public List<Integer> getTaskIds() { if (taskIds == null) taskIds = new ArrayList<>(); return taskIds; }
}
