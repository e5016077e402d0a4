package telnerex.web.schedule.model;

import java.util.ArrayList;
import java.util.List;

/** A schedule policy as the browser lists it: its task and the identifiers of its schedules. */
public class SchedulePolicyData {
	private Integer taskId;
	private String taskName;
	private List<ScheduleIdentifier> schedules = new ArrayList<>();

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public List<ScheduleIdentifier> getSchedules() {
		return schedules;
	}
}
