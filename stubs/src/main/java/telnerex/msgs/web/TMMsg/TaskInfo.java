/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.TMMsg.SubTaskInfo;

public class TaskInfo {
	private Task task;
	private List<GenericEntity> associations;
	private List<SubTaskInfo> subTasks;
	private String taskOperation;

	public Task getTask() { if (task == null) task = new Task(); return task; }
	public void setTask(Task task) { this.task = task; }
	public List<GenericEntity> getAssociations() { if (associations == null) associations = new ArrayList<>(); return associations; }
	public void setAssociations(List<GenericEntity> associations) { this.associations = associations; }
	public List<SubTaskInfo> getSubTasks() { if (subTasks == null) subTasks = new ArrayList<>(); return subTasks; }
	public void setSubTasks(List<SubTaskInfo> subTasks) { this.subTasks = subTasks; }
	public String getTaskOperation() { return taskOperation; }
	public void setTaskOperation(String taskOperation) { this.taskOperation = taskOperation; }
}
