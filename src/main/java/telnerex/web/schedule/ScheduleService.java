package telnerex.web.schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import telnerex.msgs.web.TMMsg.CreateTaskReq;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.GenericResp;
import telnerex.msgs.web.TMMsg.GetTaskListResp;
import telnerex.msgs.web.TMMsg.ModifyTaskReq;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOpType;
import telnerex.msgs.web.TMMsg.TaskOperationReq;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.schedule.model.SchedulePolicyData;

/**
 * Reads and saves schedule policies and schedules on the backend. A policy or schedule is sent and read whole, as a
 * TaskInfo with its subtasks and associations; an error reply (GenericResp with a non-zero code) throws.
 */
public class ScheduleService {
	private static final Logger logger = LoggerFactory.getLogger(ScheduleService.class);

	@Inject
	private ServerBroker serverBroker;

	@Inject
	private ScheduleConverterUtil scUtil;

	/** The schedule policy the subclient is associated with, or null when it has none. */
	public TaskInfo retrieveSchedulePolicyBySubclientId(Integer subclientId) {
		return first(getTasks("/SchedulePolicy?subclientId=" + subclientId));
	}

	/** The schedule policy; an unknown id throws. */
	public TaskInfo retrieveSchedulePolicyByTaskId(Integer taskId) {
		return first(getTasks("/SchedulePolicy/" + taskId));
	}

	/** The schedule policy with that id, or null when there is none. */
	public TaskInfo retrieveSchedulePolicyByScheduleId(Integer scheduleId) {
		return first(getTasks("/SchedulePolicy?taskId=" + scheduleId));
	}

	/** The plan's schedule policy, or its log backup or secondary copy policy; null when the plan has none. */
	public TaskInfo retrieveSchedulePolicyByPlanId(Integer planId, boolean isLogSchedule, boolean isSecondarySchedule,
			Locale locale) {
		return first(getTasks("/SchedulePolicy?planId=" + planId + "&isLogSchedule=" + isLogSchedule
				+ "&isSecondarySchedule=" + isSecondarySchedule));
	}

	/** A plain schedule (not a policy), or null when there is none. */
	public TaskInfo retrieveScheduleByTaskId(Integer taskId) {
		return first(getTasks("/Schedules?taskId=" + taskId));
	}

	public List<SchedulePolicyData> getAllSchedulePolicy() {
		List<SchedulePolicyData> policies = new ArrayList<>();
		for (TaskInfo taskInfo : getTasks("/SchedulePolicy")) {
			policies.add(scUtil.extractScheduleIdentifierListFromSchedulePolicy(taskInfo));
		}
		return policies;
	}

	public CreateTaskResp addSchedulePolicy(Integer subclientId, TaskInfo taskInfo) {
		logger.debug("Creating schedule policy for subclientId={}", subclientId);
		CreateTaskReq req = new CreateTaskReq();
		req.setTaskInfo(taskInfo);
		return (CreateTaskResp) send(RequestObject.post("/Task", req));
	}

	/** Saves the whole policy: task, subtasks and associations. */
	public void modifySchedulePolicy(TaskInfo taskInfo) {
		modifyTask(taskInfo);
	}

	public void modifySchedule(TaskInfo taskInfo) {
		modifyTask(taskInfo);
	}

	public void deleteSchedulePolicy(Integer taskId) {
		TaskOperationReq req = new TaskOperationReq();
		req.setOpType(TaskOpType.DELETE);
		req.getTaskIds().add(taskId);
		send(RequestObject.post("/TaskOperation", req));
	}

	private void modifyTask(TaskInfo taskInfo) {
		ModifyTaskReq req = new ModifyTaskReq();
		req.setTaskInfo(taskInfo);
		send(RequestObject.put("/Task", req));
	}

	private List<TaskInfo> getTasks(String path) {
		return ((GetTaskListResp) send(RequestObject.get(path))).getTaskDetail();
	}

	private static TaskInfo first(List<TaskInfo> tasks) {
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	private Object send(RequestObject req) {
		Object resp = serverBroker.getServerResponse(req, Object.class, GenericResp.class).getResponse();
		if (resp instanceof GenericResp && ((GenericResp) resp).getErrorCode() != 0) {
			throw new ServerException(((GenericResp) resp).getErrorMessage());
		}
		return resp;
	}
}
