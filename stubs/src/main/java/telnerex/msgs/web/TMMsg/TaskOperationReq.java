/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.SubtaskEntity;
import telnerex.msgs.web.CvEntities.TaskEntity;

public class TaskOperationReq {
	private TaskOpType opType;
	private List<Integer> taskIds;
	private List<SubtaskEntity> subtaskEntity;
	private List<TaskEntity> taskEntities;

	public TaskOpType getOpType() { return opType; }
	public void setOpType(TaskOpType opType) { this.opType = opType; }
	public List<Integer> getTaskIds() { if (taskIds == null) taskIds = new ArrayList<>(); return taskIds; }
	public void setTaskIds(List<Integer> taskIds) { this.taskIds = taskIds; }
	public List<SubtaskEntity> getSubtaskEntity() { if (subtaskEntity == null) subtaskEntity = new ArrayList<>(); return subtaskEntity; }
	public void setSubtaskEntity(List<SubtaskEntity> subtaskEntity) { this.subtaskEntity = subtaskEntity; }
	public List<TaskEntity> getTaskEntities() { if (taskEntities == null) taskEntities = new ArrayList<>(); return taskEntities; }
	public void setTaskEntities(List<TaskEntity> taskEntities) { this.taskEntities = taskEntities; }
}
