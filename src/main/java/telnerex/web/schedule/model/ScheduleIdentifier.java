/*
 * Names one schedule, and can only be filled through the nested Builder. Each with* call writes
 * straight into a single instance, and build returns that same instance.
 */
package telnerex.web.schedule.model;

import telnerex.msgs.web.TMMsg.TaskType;

/** Names one schedule: the task that holds it and its subtask. */
public class ScheduleIdentifier {
	private boolean fromPolicy;
	private Integer taskId;
	private String name;
	private String description;
	private Integer subtaskId;
	private TaskType taskType;

	public static class Builder {
		/**
		 * Each builder has exactly one instance, so a with* call made after build changes the
		 * identifier that was already returned.
		 */
		private final ScheduleIdentifier id = new ScheduleIdentifier();

		public Builder withFromPolicy(boolean fromPolicy) {
			id.fromPolicy = fromPolicy;
			return this;
		}

		public Builder withTaskId(Integer taskId) {
			id.taskId = taskId;
			return this;
		}

		public Builder withName(String name) {
			id.name = name;
			return this;
		}

		public Builder withDescription(String description) {
			id.description = description;
			return this;
		}

		public Builder withSubtaskId(Integer subtaskId) {
			id.subtaskId = subtaskId;
			return this;
		}

		public Builder withTaskType(TaskType taskType) {
			id.taskType = taskType;
			return this;
		}

		public ScheduleIdentifier build() {
			return id;
		}
	}
}
