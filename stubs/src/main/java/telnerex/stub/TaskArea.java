/* Part of the backend stand-in: keeps tasks (schedule policies and schedules) with their subtasks and associations; immediate tasks and runs start jobs of the push area. */
package telnerex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import telnerex.msgs.web.CvEntities.SubtaskEntity;
import telnerex.msgs.web.TMMsg.CreateTaskReq;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.GenericResp;
import telnerex.msgs.web.TMMsg.GetTaskListResp;
import telnerex.msgs.web.TMMsg.ModifyTaskReq;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOpType;
import telnerex.msgs.web.TMMsg.TaskOperationReq;
import telnerex.msgs.web.TMMsg.TaskType;

class TaskArea {
	static class Plan {
		int planId;
		Integer schedulePolicyId;
		Integer logSchedulePolicyId;
		Integer secondarySchedulePolicyId;
	}

	static class Seed {
		List<TaskInfo> tasks;
		List<Plan> plans;
	}

	private final Map<Integer, TaskInfo> tasks = new LinkedHashMap<>();
	private final List<Plan> plans;
	private int lastTaskId;
	private int lastSubTaskId;

	private TaskArea(Seed seed) {
		plans = seed.plans;
		for (TaskInfo t : seed.tasks) {
			tasks.put(t.getTask().getTaskId(), t);
			lastTaskId = Math.max(lastTaskId, t.getTask().getTaskId());
			for (SubTaskInfo st : t.getSubTasks()) {
				lastSubTaskId = Math.max(lastSubTaskId, st.getSubTask().getSubTaskId());
			}
		}
	}

	static void register(BackendStub stub) {
		TaskArea area = new TaskArea(stub.data().load("tasks.json", Seed.class));
		stub.route("GET", "/SchedulePolicy/(\\d+)", req -> area.get(Integer.valueOf(req.group(1)), TaskType.SCHEDULE_POLICY));
		stub.route("GET", "/SchedulePolicy", req -> area.list(TaskType.SCHEDULE_POLICY, area.policyFilter(req.query)));
		stub.route("GET", "/Schedules", req -> area.list(TaskType.SCHEDULE, scheduleFilter(req.query)));
		stub.route("POST", "/(?:Create)?Task", req -> area.create(((CreateTaskReq) req.message()).getTaskInfo(), req.path));
		stub.route("PUT", "/Task", req -> area.modify(((ModifyTaskReq) req.message()).getTaskInfo()));
		stub.route("POST", "/TaskOperation", req -> area.operate(req.message()));
	}

	private static boolean matches(String wanted, Object value) {
		return wanted == null || wanted.equals(String.valueOf(value));
	}

	private static GenericResp error(String message) {
		return new GenericResp().setErrorCode(1).setErrorMessage(message);
	}

	private static Predicate<TaskInfo> scheduleFilter(Map<String, String> q) {
		return t -> matches(q.get("taskId"), t.getTask().getTaskId()) && (q.get("operationType") == null
				|| t.getSubTasks().stream().anyMatch(st -> matches(q.get("operationType"), st.getSubTask().getOperationType())));
	}

	private Predicate<TaskInfo> policyFilter(Map<String, String> q) {
		if (q.get("planId") != null) {
			Integer id = null;
			for (Plan p : plans) {
				if (matches(q.get("planId"), p.planId)) {
					id = "true".equals(q.get("isLogSchedule")) ? p.logSchedulePolicyId
							: "true".equals(q.get("isSecondarySchedule")) ? p.secondarySchedulePolicyId : p.schedulePolicyId;
				}
			}
			Integer planPolicy = id;
			return t -> t.getTask().getTaskId().equals(planPolicy);
		}
		return t -> matches(q.get("taskId"), t.getTask().getTaskId()) && (q.get("subclientId") == null
				|| t.getAssociations().stream().anyMatch(a -> matches(q.get("subclientId"), a.getSubclientId())));
	}

	private synchronized Object get(Integer taskId, TaskType type) {
		TaskInfo t = tasks.get(taskId);
		if (t == null || t.getTask().getTaskType() != type) {
			return error("No " + type + " with taskId " + taskId);
		}
		GetTaskListResp resp = new GetTaskListResp();
		resp.getTaskDetail().add(t);
		return resp;
	}

	private synchronized GetTaskListResp list(TaskType type, Predicate<TaskInfo> filter) {
		GetTaskListResp resp = new GetTaskListResp();
		for (TaskInfo t : tasks.values()) {
			if (t.getTask().getTaskType() == type && filter.test(t)) {
				resp.getTaskDetail().add(t);
			}
		}
		return resp;
	}

	/** Numbers new subtasks; a modified one may name its id in its subtask entity. */
	private void numberSubTasks(TaskInfo t) {
		for (SubTaskInfo st : t.getSubTasks()) {
			if (st.getSubTask().getSubTaskId(false) == null || st.getSubTask().getSubTaskId() == 0) {
				Integer named = st.getSubTask().getSubTask().getSubtaskId();
				st.getSubTask().setSubTaskId(named != null && named > 0 ? named : ++lastSubTaskId);
			}
		}
	}

	private synchronized Object create(TaskInfo t, String path) {
		if (t.getSubTasks().isEmpty()) {
			return error("A task needs at least one subtask");
		}
		if (t.getTask().getTaskType() == TaskType.IMMEDIATE) {
			Object out = PushArea.startTask(t);
			if (out instanceof GenericResp && path.equalsIgnoreCase("/Task")) {
				// POST /Task refuses in the API's own reply message
				telnerex.msgs.web.Api.GenericResp refused = new telnerex.msgs.web.Api.GenericResp();
				refused.setErrorCode(((GenericResp) out).getErrorCode());
				refused.setErrorMessage(((GenericResp) out).getErrorMessage());
				return refused;
			}
			return out;
		}
		t.getTask().setTaskId(++lastTaskId);
		numberSubTasks(t);
		tasks.put(lastTaskId, t);
		CreateTaskResp resp = new CreateTaskResp();
		resp.setTaskId(lastTaskId);
		return resp;
	}

	private synchronized Object modify(TaskInfo t) {
		Integer id = t.getTask().getTaskId();
		if (!tasks.containsKey(id)) {
			return error("No task with taskId " + id);
		}
		numberSubTasks(t);
		tasks.put(id, t);
		return new GenericResp().setErrorCode(0).setErrorMessage("");
	}

	private synchronized Object operate(TaskOperationReq op) {
		if (op.getOpType() == TaskOpType.RUN) {
			return run(op);
		}
		if (op.getOpType() != TaskOpType.DELETE) {
			return error("Unsupported task operation " + op.getOpType());
		}
		List<Integer> unknown = new ArrayList<>(op.getTaskIds());
		unknown.removeIf(id -> tasks.remove(id) != null);
		return unknown.isEmpty() ? new GenericResp().setErrorCode(0).setErrorMessage("") : error("No task with taskId " + unknown);
	}

	/** Runs the named subtasks of stored tasks now, each as a job of the push area. */
	private Object run(TaskOperationReq op) {
		CreateTaskResp resp = new CreateTaskResp();
		try {
			for (SubtaskEntity se : op.getSubtaskEntity()) {
				TaskInfo t = tasks.get(se.getTaskId());
				SubTaskInfo found = null;
				for (SubTaskInfo st : t == null ? List.<SubTaskInfo>of() : t.getSubTasks()) {
					if (st.getSubTask().getSubTaskId().equals(se.getSubtaskId())) {
						found = st;
					}
				}
				if (found == null) {
					return BackendStub.Reply.error(404, error("No subtask " + se.getSubtaskId() + " in task " + se.getTaskId()));
				}
				resp.getJobIds().add(String.valueOf(PushArea.start(found)));
			}
		} catch (PushArea.Refused e) {
			return BackendStub.Reply.error(400, error(e.getMessage()));
		}
		return resp;
	}
}
