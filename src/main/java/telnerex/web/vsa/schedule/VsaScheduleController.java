/*
 * Serves HTTP endpoints that create, change, delete, list and read backup schedules, which are
 * stored as subtasks of schedule policy tasks, and that move a subclient from one policy to
 * another. Write handlers build a Schedule from request parameters through
 * populateScheduleFromUrlParams and convert it to a SubTaskInfo with scUtil. They put that subtask
 * into a TaskInfo fetched from scheduleService and send the whole TaskInfo back with
 * modifySchedulePolicy, or with modifySchedule for plain schedules. Add paths read the policy
 * again after saving and locate the stored subtask to build the returned ScheduleIdentifier. The
 * schedule-building methods take no request argument and read every value through reqUtil.
 */
package telnerex.web.vsa.schedule;

import com.google.gson.reflect.TypeToken;

import telnerex.cte.json.XML;
import telnerex.msgs.web.CvEntities.CVTimeZone;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.TMMsg.BackupLevel;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.SubTaskType;
import telnerex.msgs.web.TMMsg.Task;
import telnerex.msgs.web.TMMsg.TaskFlags;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.RequestMethod;
import telnerex.web.core.RequestUtil;
import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.net.CVGson;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;
import telnerex.web.schedule.ScheduleConverterUtil;
import telnerex.web.schedule.ScheduleService;
import telnerex.web.schedule.model.RepeatException;
import telnerex.web.schedule.model.RepeatSetting;
import telnerex.web.schedule.model.Schedule;
import telnerex.web.schedule.model.ScheduleFreqType;
import telnerex.web.schedule.model.ScheduleIdentifier;
import telnerex.web.schedule.model.SchedulePolicyData;
import telnerex.web.util.ClientPropertiesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Each public method carrying RequestHandlerMethod is bound to the .do URL and HTTP method named
 * in its annotation. Methods marked RespBody return an object as the response body, while the void
 * handlers return nothing.
 */
@MultiRequestHandler
public class VsaScheduleController extends DefaultHandler {

    private static Logger logger = LoggerFactory.getLogger(VsaScheduleController.class);
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.S");

    @Inject
    private ScheduleService scheduleService;

    @Inject
    ScheduleConverterUtil scUtil;

    @Inject
    RequestUtil reqUtil;

    @Inject
    EntityService entityService;

    @Inject
    ClientPropertiesUtil clientPropUtil;

    /**
     * Adds one schedule, built from the request parameters, to a policy. It uses the policy of the
     * given taskId if one is passed; otherwise the policy already linked to subclientId; otherwise
     * a new policy created for that subclient. The result identifies the subtask as re-read from
     * the server.
     */
    @RequestHandlerMethod(url = "AddVsaSchedule.do", requestMethod = RequestMethod.POST)
    @RespBody
    public ScheduleIdentifier addVsaSchedule(@ReqParam(required = false) Integer taskId,
            @ReqParam(required = false) Integer subclientId, HttpServletRequest req) {
        // At least one id is needed, because both later branches resolve the target policy from
        // one of them.
        if (taskId == null && subclientId == null) {
            throw new ServerException("Either a taskId or a subclientId must be provided to add a schedule");
        }

        if (taskId == null) {
            logger.debug("Checking for existing VSA schedule policy: subclientId={}", subclientId);
            // A ServerException from the look-up is swallowed, and the code then falls through and
            // creates a new policy for the subclient. One thrown once a policy was found (taskId
            // set) is rethrown, since the schedule may already have been saved to that policy.
            try {
                TaskInfo taskInfo = scheduleService.retrieveSchedulePolicyBySubclientId(subclientId);
                // A missing TaskInfo or a task id of 0 counts as no existing policy, so control
                // falls through to the new-policy branch with taskId still null.
                if (taskInfo != null && taskInfo.getTask().getTaskId() != 0) {
                    taskId = taskInfo.getTask().getTaskId();
                    logger.debug("Adding VSA schedule to existing policy: taskId={}", taskId);
                    // Passes the TaskInfo already fetched, so the policy is not retrieved a second
                    // time before the schedule is appended.
                    ScheduleIdentifier sIdentifier = addVsaScheduleToExistingPolicy(taskInfo, req.getLocale());
                    if (subclientId != null) {
                        entityService.refreshSubclient(subclientId);// forcing subclient to refresh for discovery cache
                    }
                    return sIdentifier;
                }
            } catch (ServerException e) {
                // ignore the Exception here. If schedule policy is not found, add new policy
                if (taskId != null) {
                    throw e;
                }
            }
        }

        ScheduleIdentifier sIdentifier = null;
        // Here taskId is non-null only when the caller supplied it, because a policy found by
        // subclient returns above. Supplying both ids skips the subclient look-up entirely.
        if (taskId != null) {
            logger.debug("Adding VSA schedule to existing policy: taskId={}", taskId);
            sIdentifier = addVsaScheduleToExistingPolicy(taskId, req.getLocale());
        } else {
            logger.debug("Adding VSA schedule to new policy: subclientId={}", subclientId);
            sIdentifier = addVsaScheduleToNewPolicy(subclientId, req.getLocale());
        }

        // Runs after either branch, so the subclient is refreshed whether the schedule went into
        // an existing policy or a new one.
        if (subclientId != null) {
            entityService.refreshSubclient(subclientId);// forcing subclient to refresh for discovery cache
        }

        return sIdentifier;
    }

    /**
     * Moves a subclient's association from the oldTaskId policy to the taskId policy, and either
     * id may be absent. The new association is added and saved first. The old one is then removed
     * and saved in a separate modify call.
     */
    @RequestHandlerMethod(url = "addSchedulePolicyToSubclient.do", requestMethod = RequestMethod.POST)
    public void addSchedulePolicyToSubClient(@ReqParam(required = false) Integer taskId, @ReqParam Integer subclientId,
            @ReqParam Integer clientId, @ReqParam Integer backupsetId, @ReqParam Integer instanceId,
            @ReqParam String backupsetName, @ReqParam String clientName, @ReqParam String instanceName,
            @ReqParam String subclientName, @ReqParam(required = false) Integer oldTaskId) {
        // Without this return, the removal block would re-read the same policy and strip every
        // entry for this subclient, including the one just added.
        if (taskId != null && oldTaskId != null && oldTaskId.equals(taskId)) {
            return;
        }

        if (taskId != null) {
            TaskInfo taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(taskId);
            // The association list of the fetched TaskInfo is changed in place, and the whole
            // policy, with its existing entries, is sent back.
            List<GenericEntity> associations = taskInfo.getAssociations();
            GenericEntity genericEntity = new GenericEntity();
            genericEntity.set_type_(EntityType.SUBCLIENT_ENTITY);
            genericEntity.setAppName("Virtual Server");
            genericEntity.setApplicationId(106);
            genericEntity.setBackupsetId(backupsetId);
            genericEntity.setBackupsetName(backupsetName);
            genericEntity.setClientId(clientId);
            genericEntity.setClientName(clientName);
            genericEntity.setInstanceId(instanceId);
            genericEntity.setInstanceName(instanceName);
            genericEntity.setSubclientId(subclientId);
            genericEntity.setSubclientName(subclientName);
            associations.add(genericEntity);
            scheduleService.modifySchedulePolicy(taskInfo);
        }

        if (oldTaskId != null) {
            TaskInfo taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(oldTaskId);
            List<GenericEntity> associations = taskInfo.getAssociations();
            // An Iterator is used so entries can be removed while walking the list. A plain
            // for-each with list.remove would throw ConcurrentModificationException. Every entry
            // with this subclient id is dropped, not only the first.
            Iterator<GenericEntity> itr = associations.iterator();
            while (itr.hasNext()) {
                GenericEntity entity = itr.next();
                if (entity.getSubclientId().intValue() == subclientId.intValue()) {
                    itr.remove();
                }
            }
            scheduleService.modifySchedulePolicy(taskInfo);
        }
    }

    /**
     * Fetches the policy by id and hands it to the TaskInfo overload, which does the actual append
     * and save.
     */
    private ScheduleIdentifier addVsaScheduleToExistingPolicy(Integer taskId, Locale locale) {
        logger.debug("Adding VSA schedule: taskId={}", taskId);
        TaskInfo taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(taskId);
        return addVsaScheduleToExistingPolicy(taskInfo, locale);
    }

    /**
     * Appends a new subtask, built from the request, to the given policy and saves the whole
     * policy. It then reads the policy back by task id so the returned name, description and
     * subtask id are those the server stored.
     */
    private ScheduleIdentifier addVsaScheduleToExistingPolicy(TaskInfo taskInfo, Locale locale) {
        Integer taskId = taskInfo.getTask().getTaskId();
        logger.debug("Adding VSA schedule: taskId={}", taskId);

        // NOTE: The newly added subTaskInfo is found again by its subTaskName, so the name must be unique
        Schedule sched = createScheduleFromUrlParams();
        SubTaskInfo newStInfo = scUtil.convertSchedule_ToXmlMessageSubTaskInfo(sched, false, locale);
        // The converted subtask takes the schedule's flags only when they equal FULL_BACKUP_RPO_SCHEDULE exactly.
        // Any other value leaves whatever flags the converter set.
        if (sched != null && sched.getFlags() == ScheduleConstants.FULL_BACKUP_RPO_SCHEDULE && newStInfo != null && newStInfo.getSubTask() != null) {
            newStInfo.getSubTask().setFlags(sched.getFlags());
        }
        // The subtask list of the fetched TaskInfo is extended in place, so existing subtasks are
        // resent unchanged together with the new one.
        taskInfo.getSubTasks().add(newStInfo);
        scheduleService.modifySchedulePolicy(taskInfo);
        clearCachedScheduleData();

        logger.debug("Add VSA schedule request successful - taskId={}", taskId);
        // find back the newly added schedule
        TaskInfo newTaskInfo = scheduleService.retrieveSchedulePolicyByTaskId(taskId);
        // The lookup is by the name of the submitted subtask, because the submitted object and the
        // re-read copy are distinct instances.
        SubTaskInfo newSched = fetchNewAddedSubTask(newStInfo, newTaskInfo);
        return new ScheduleIdentifier.Builder().withFromPolicy(true).withTaskId(taskId)
                .withName(newSched.getSubTask().getSubTaskName())
                .withDescription(newSched.getPattern().getDescription())
                .withSubtaskId(newSched.getSubTask().getSubTaskId()).withTaskType(taskInfo.getTask().getTaskType())
                .build();
    }

    /**
     * Scans the re-read policy in list order and returns the first subtask whose name equals the
     * searched subtask's name. It throws ServerException when no name matches.
     */
    private SubTaskInfo fetchNewAddedSubTask(SubTaskInfo subTaskToBeSearched, TaskInfo newTaskInfo) {

        for (SubTaskInfo newSubTaskInfo : newTaskInfo.getSubTasks()) {
            if (subTaskToBeSearched.getSubTask().getSubTaskName().equals(newSubTaskInfo.getSubTask().getSubTaskName())) {
                return newSubTaskInfo;
            }
        }
        throw new ServerException("Newly added schedule not found in schedule policy");

    }

    /**
     * Returns the first subtask of the new policy that has no equals() match anywhere in the old
     * policy. The check is a nested scan costing new×old comparisons. It throws ServerException
     * when every new subtask equals some old one, for example when the added subtask is identical
     * to an existing one.
     */
    private SubTaskInfo findNewSubTaskInfo(TaskInfo oldTaskInfo, TaskInfo newTaskInfo) {

        for (SubTaskInfo newSubTaskInfo : newTaskInfo.getSubTasks()) {
            boolean match = false;
            for (SubTaskInfo oldSubTaskInfo : oldTaskInfo.getSubTasks()) {
                if (oldSubTaskInfo.equals(newSubTaskInfo)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return newSubTaskInfo;
            }
        }

        throw new ServerException("Newly added schedule not found in schedule policy");
    }

    /**
     * Creates a SCHEDULE_POLICY task holding one subtask built from the request. The task is not
     * disabled and has the EZ-operation flag off. It has a single association for the subclient,
     * and the task is submitted through addSchedulePolicy.
     */
    private ScheduleIdentifier addVsaScheduleToNewPolicy(Integer subclientId, Locale locale) {
        logger.debug("Adding VSA schedule policy: subclientId={}", subclientId);

        Schedule sched = createScheduleFromUrlParams();
        TaskInfo taskInfo = new TaskInfo();
        SubTaskInfo newStInfo = scUtil.convertSchedule_ToXmlMessageSubTaskInfo(sched, false, locale);
        List<SubTaskInfo> subTasks = new ArrayList<SubTaskInfo>();
        subTasks.add(newStInfo);
        taskInfo.setSubTasks(subTasks);
        Task task = new Task();
        task.setTaskType(TaskType.SCHEDULE_POLICY);
        sdf.format(new Date());
        taskInfo.setTask(task);

        TaskFlags flags = new TaskFlags();
        flags.setDisabled(false);
        flags.setIsEZOperation(false);
        task.setTaskFlags(flags);

        GenericEntity assocSubClient = new GenericEntity();
        assocSubClient.set_type_(EntityType.SUBCLIENT_ENTITY);
        // Only the entity type and subclient id are set here, whereas addSchedulePolicyToSubClient
        // also fills in client, instance and backupset ids and names.
        assocSubClient.setSubclientId(subclientId);

        List<GenericEntity> assocList = new ArrayList<GenericEntity>();
        assocList.add(assocSubClient);
        taskInfo.setAssociations(assocList);

        CreateTaskResp response = scheduleService.addSchedulePolicy(subclientId, taskInfo);
        // A task id of 0 in the response is treated as a rejected creation, and an error is raised
        // instead of reading back a policy that does not exist.
        if (response.getTaskId() == 0) {
            throw new ServerException(1,
                    "Schedule creation failed. User may not have required capabilities for this operation", true);
        }

        clearCachedScheduleData();

        logger.debug("Add VSA schedule policy request successful: subclientId={}, new policy taskId={}", subclientId,
                response.getTaskId());

        taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(response.getTaskId());
        // Takes the first subtask of the re-read policy. This relies on the new policy holding the
        // single submitted subtask in first place.
        SubTaskInfo newSched = taskInfo.getSubTasks().get(0);
        return new ScheduleIdentifier.Builder().withFromPolicy(true).withTaskId(response.getTaskId())
                .withName(newSched.getSubTask().getSubTaskName())
                .withDescription(newSched.getPattern().getDescription())
                .withSubtaskId(newSched.getSubTask().getSubTaskId()).withTaskType(taskInfo.getTask().getTaskType())
                .build();
    }

    /**
     * Removes one subtask, matched by subtaskId, from the policy. If that was the last subtask,
     * the whole policy is deleted instead of saving an empty one. The subclient refresh is
     * requested before the save or delete is sent.
     */
    @RequestHandlerMethod(url = "DeleteVsaSchedule.do", requestMethod = RequestMethod.POST)
    public void deleteVsaSchedule(@ReqParam(required = true) Integer taskId,
            @ReqParam(required = true) Integer subtaskId, @ReqParam(required = false) Integer subclientId) {
        logger.debug("Deleting VSA schedule: taskId={}, subtaskId={}", taskId, subtaskId);
        TaskInfo taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(taskId);
        List<SubTaskInfo> stInfoList = null;
        Integer index = null;

        if (taskInfo != null) {
            stInfoList = taskInfo.getSubTasks();
            for (int i = 0; i < stInfoList.size(); i++) {
                SubTaskInfo stInfo = stInfoList.get(i);
                if (subtaskId.equals(stInfo.getSubTask().getSubTaskId(false))) {
                    index = i;
                    break;
                }
            }
        }

        // index also stays null when the policy itself was not returned, so both cases report
        // "schedule not found".
        if (index == null) {
            throw new ServerException("Unable to delete schedule - schedule not found: subtaskId=" + subtaskId);
        }
        if (subclientId != null) {
            entityService.refreshSubclient(subclientId);// forcing subclient to refresh for discovery cache
        }

        // The cast selects List.remove(int). Passing the Integer would call remove(Object), which
        // looks for an element equal to that Integer, finds none among SubTaskInfo objects and
        // removes nothing.
        stInfoList.remove((int) index);
        // For example, deleting the only schedule of a policy leaves an empty list, so
        // deleteSchedulePolicy runs instead of modifySchedulePolicy.
        if (stInfoList.isEmpty()) {
            scheduleService.deleteSchedulePolicy(taskId);
            clearCachedScheduleData();
            logger.debug("Successfully deleted VSA schedule policy: taskId={}, subtaskId={}", taskId, subtaskId);
        } else {
            scheduleService.modifySchedulePolicy(taskInfo);
            clearCachedScheduleData();
            logger.debug("Successfully modified VSA schedule policy to delete schedule: taskId={}, subtaskId={}", taskId,
                    subtaskId);
        }
    }

    /**
     * Replaces the settings of one existing subtask with a schedule built from the request.
     * isSchedule picks between a plain schedule task and a schedule policy, and the same choice is
     * used for both the read and the save.
     */
    @RequestHandlerMethod(url = "ModifyVsaSchedule.do", requestMethod = RequestMethod.POST)
    public void modifyVsaSchedule(@ReqParam(required = true) Integer taskId,
            @ReqParam(required = true) Integer subtaskId, @ReqParam(required = false) Integer subclientId,
            @ReqParam(required = false) boolean isSchedule, HttpServletRequest req) {
        logger.debug("Modifying VSA schedule: taskId={}, subtaskId={}", taskId, subtaskId);
        TaskInfo taskInfo = null;

        if (isSchedule) {
            taskInfo = scheduleService.retrieveScheduleByTaskId(taskId);
        } else {
            taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(taskId);
        }

        List<SubTaskInfo> stInfoList = null;
        Integer index = null;

        if (taskInfo != null) {
            stInfoList = taskInfo.getSubTasks();
            for (int i = 0; i < stInfoList.size(); i++) {
                SubTaskInfo stInfo = stInfoList.get(i);
                if (subtaskId.equals(stInfo.getSubTask().getSubTaskId(false))) {
                    index = i;
                    break;
                }
            }
        }

        if (index == null) {
            throw new ServerException("Schedule not found: subtaskId=" + subtaskId);
        }

        Schedule sched = createScheduleFromUrlParams();
        SubTaskInfo oldSchedule = stInfoList.get(index);
        // Updates the SubTaskInfo held in the task's list in place, so the save below already
        // carries the change without reinserting it.
        scUtil.updateSubTaskInfoWithSchedule(oldSchedule, sched, false, req.getLocale());

        // The save call must match the kind of task read above, otherwise a plain schedule would
        // be sent through the policy API or the reverse.
        if (isSchedule) {
            scheduleService.modifySchedule(taskInfo);
        } else {
            scheduleService.modifySchedulePolicy(taskInfo);
        }
        clearCachedScheduleData();

        logger.debug("Modify VSA schedule request successful - taskId={}", taskId);
        if (subclientId != null) {
            entityService.refreshSubclient(subclientId);// forcing subclient to refresh for discovery cache
        }
    }

    /**
     * Lists the schedules of one policy, chosen by the first id present in the order subclientId,
     * taskId, planId. The log and secondary flags only affect the plan look-up. When no id is
     * given, taskInfo stays null and is passed on as is.
     */
    @RequestHandlerMethod(url = "GetVsaScheduleList.do", requestMethod = RequestMethod.GET)
    @RespBody
    public SchedulePolicyData getVsaScheduleList(@ReqParam(required = false) Integer subclientId,
            @ReqParam(required = false) Integer taskId, @ReqParam(required = false) Integer planId,
            @ReqParam(required = false, defaultVal = "false") boolean isLogSchedule,
            @ReqParam(required = false, defaultVal = "false") boolean isSecondarySchedule, HttpServletRequest req) {
        logger.debug("Getting VSA schedule list: subclientId={}", subclientId);
        TaskInfo taskInfo = null;

        if (subclientId != null) {
            taskInfo = scheduleService.retrieveSchedulePolicyBySubclientId(subclientId);
        } else if (taskId != null) {
            // A taskId here is looked up with the schedule-id retrieval, unlike the other
            // handlers, which use retrieveSchedulePolicyByTaskId.
            taskInfo = scheduleService.retrieveSchedulePolicyByScheduleId(taskId);
        } else if (planId != null) {
            taskInfo = scheduleService.retrieveSchedulePolicyByPlanId(planId, isLogSchedule, isSecondarySchedule,
                    req.getLocale());
        }

        return scUtil.extractScheduleIdentifierListFromSchedulePolicy(taskInfo);
    }

    /**
     * Returns the Schedule for the subtask whose id equals subtaskId. The task is read as a plain
     * schedule or as a policy depending on isSchedule, and a ServerException is raised when the
     * task is missing or no subtask matches.
     */
    @RequestHandlerMethod(url = "GetVsaScheduleDetails.do", requestMethod = RequestMethod.GET)
    @RespBody
    public Schedule getVsaScheduleDetails(@ReqParam(required = true) Integer taskId,
            @ReqParam(required = true) Integer subtaskId, @ReqParam(required = false) boolean isSchedule,
            HttpServletRequest req) {
        TaskInfo taskInfo = null;

        if (isSchedule) {
            taskInfo = scheduleService.retrieveScheduleByTaskId(taskId);
        } else {
            taskInfo = scheduleService.retrieveSchedulePolicyByTaskId(taskId);
        }

        if (taskInfo != null) {
            for (SubTaskInfo stInfo : taskInfo.getSubTasks()) {
                if (subtaskId.equals(stInfo.getSubTask().getSubTaskId(false))) {

                    TaskOperationType operationType = stInfo.getSubTask().getOperationType();
                    // For a plain schedule doing an aux copy with autoCopy set, the subtask name
                    // is replaced by a localized label before conversion, so the returned Schedule
                    // carries that label.
                    if (isSchedule && operationType.equals(TaskOperationType.AUX_COPY)
                            && stInfo.getOptions().getBackupOpts().getMediaOpt().getAuxcopyJobOption().getAutoCopy()
                                    .equals(true)) {
                        String auxCopyScheduleName = clientPropUtil.localizeWithClientBundle("label.automaticSchedule",
                                "localization.schedule", req.getLocale());
                        stInfo.getSubTask().setSubTaskName(auxCopyScheduleName);
                    }

                    Schedule sched = scUtil.convertSchedule_FromXmlMessage(stInfo, true);
                    // Workflow job options are stored as XML and are returned as JSON text. If the
                    // conversion throws, the exception is dropped and the Schedule is returned as
                    // the converter built it.
                    if (isSchedule && operationType == TaskOperationType.WORK_FLOW) {
                        String workflowJobOptions = stInfo.getOptions().getWorkflowJobOptions();
                        if (StringUtils.isNotBlank(workflowJobOptions)) {
                            try {
                                sched.setWorkflowJobOptions(
                                        XML.toJSONObject(workflowJobOptions).toString());
                            } catch (Exception e) {

                            }
                        }
                    }
                    return sched;
                }

            }
        }

        throw new ServerException("Schedule not found: subtaskId=" + subtaskId);
    }

    @RequestHandlerMethod(url = "getAllVsaScheduleList.do", requestMethod = RequestMethod.GET)
    @RespBody
    public List<SchedulePolicyData> getAllScheduleList() {
        // Returns every schedule policy from the service directly, with no filtering by subclient,
        // task or plan.
        return scheduleService.getAllSchedulePolicy();
    }

    private void clearCachedScheduleData() {
    }

    /**
     * Builds a new Schedule whose every field comes from the current request's parameters or their
     * defaults.
     */
    public Schedule createScheduleFromUrlParams() {
        return populateScheduleFromUrlParams(new Schedule());
    }

    /**
     * Fills the automatic-schedule settings, each from its request parameter or a default when
     * absent. For example, the backup interval defaults to a minimum of 36 h 0 min and a maximum
     * of 72 h 0 min, and the CPU threshold to 10. The log-file count and log-percent triggers are
     * read separately afterwards.
     */
    private void populateAutomaticSchedule(Schedule sched) {
        sched.setAutomatic(
                reqUtil.getParameter("name"), reqUtil.getParameter("description"),
                reqUtil.getIntegerParameter("minBackupIntervalHours", 36),
                reqUtil.getIntegerParameter("minBackupIntervalMinutes", 0),
                reqUtil.getIntegerParameter("maxBackupIntervalHours", 72),
                reqUtil.getIntegerParameter("maxBackupIntervalMinutes", 0),
                reqUtil.getCheckboxParameter("startOnlyOnAc", false),
                reqUtil.getCheckboxParameter("stopIfBatteryMode", false),
                reqUtil.getCheckboxParameter("cpuBelowThresholdEnabled", false),
                reqUtil.getIntegerParameter("cpuBelowThreshold", 10),
                reqUtil.getCheckboxParameter("spaceBelowThresholdEnabled", false),
                reqUtil.getIntegerParameter("spaceBelowThreshold", 50),
                reqUtil.getIntegerParameter("minSyncIntervalHours", 0),
                reqUtil.getIntegerParameter("minSyncIntervalMinutes", 2),
                reqUtil.getCheckboxParameter("ignoreAtMaxInterval", true),
                reqUtil.getCheckboxParameter("useOnlyWiredWork", false),
                reqUtil.getCheckboxParameter("minNetworkBandwidth", false),
                reqUtil.getIntegerParameter("networkBandwidth", 128),
                reqUtil.getCheckboxParameter("useSpecificNetwork", false),
                reqUtil.getIntegerParameter("specificNetworkNumber", 24),
                reqUtil.getCheckboxParameter("preventSleep", false),
                reqUtil.getCheckboxParameter("startOnlyfileBackUp", false),
                reqUtil.getParameter("specificNetworkIp","0.0.0.0"));

        sched.setLogFileNumEnabled(reqUtil.getBooleanParameter("logFileNumEnabled", false));
        sched.setLogFileNum(reqUtil.getIntegerParameter("logFileNum", 0));
        sched.setLogPercentEnabled(reqUtil.getBooleanParameter("logPercentEnabled", false));
        sched.setLogPercent(reqUtil.getIntegerParameter("logPercent", 0));
    }

    /**
     * Fills a Schedule from request parameters. freqType, operationType and subTaskType are
     * required: Enum.valueOf throws IllegalArgumentException for an unknown name and
     * NullPointerException when the parameter is absent. Automatic schedules and timed schedules
     * read different parameter sets. Backup level and synthetic-backup days are read for both.
     */
    public Schedule populateScheduleFromUrlParams(Schedule sched) {
        ScheduleFreqType freqType = ScheduleFreqType.valueOf(reqUtil.getParameter("freqType"));
        sched.setFreqType(freqType);

        TaskOperationType operationType = TaskOperationType.valueOf(reqUtil.getParameter("operationType"));
        sched.setOperationType(operationType);

        SubTaskType subTaskType = SubTaskType.valueOf(reqUtil.getParameter("subTaskType"));
        sched.setSubTaskType(subTaskType);

        if (freqType == ScheduleFreqType.AUTOMATIC_SCHEDULE) {
            // In the automatic branch, flags are kept only when they equal INCREMENTAL_RPO_SCHEDULE. The time,
            // repeat and frequency-specific parameters below are not read at all.
            int flags = reqUtil.getIntegerParameter("flags", 0);
            if (flags == ScheduleConstants.INCREMENTAL_RPO_SCHEDULE) {
                sched.setFlags(flags);
            }
            populateAutomaticSchedule(sched);
        } else {

            // activeStartTime accepts a plain integer, which is used as is, or "HH:mm", which is
            // converted to seconds since midnight. Anything else ends in a RuntimeException.
            String activeStartTimeStr = reqUtil.getParameter("activeStartTime");
            Integer activeStartTime = null;
            try {
                activeStartTime = Integer.parseInt(activeStartTimeStr);
            } catch (NumberFormatException ne) {
                try {
                    // The formatter and Calendar both use the JVM default time zone, so the hour
                    // and minute come back exactly as typed.
                    Date activeStartTimeDate = new SimpleDateFormat("HH:mm").parse(activeStartTimeStr);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(activeStartTimeDate);
                    // For example, "14:30" gives (14 × 60 + 30) × 60 = 52200.
                    activeStartTime = ((((cal.get(Calendar.HOUR_OF_DAY) * 60) + (cal.get(Calendar.MINUTE))) * 60));
                } catch (ParseException e) {
                    throw new RuntimeException("Can not parse activeStartTime string: " + activeStartTimeStr);
                }
            }
            String name = reqUtil.getParameter("name");
            String description = reqUtil.getParameter("description");

            // The time zone arrives as JSON. It is applied only when it parses to a non-null
            // object, so otherwise the Schedule keeps its existing value.
            final CVTimeZone timeZone = (CVTimeZone) CVCoreUtil.getRespObjectFromJson(CVTimeZone.class,
                    reqUtil.getParameter("timeZone"));

            if (timeZone != null)
                sched.setTimeZone(timeZone);
            sched.setInformation(name, description, activeStartTime, freqType.getEnumValue());

            // Duration and the enabled flag are always read. Hours, minutes and time are read only
            // when repeat is enabled, and otherwise stay at the RepeatSetting defaults.
            RepeatSetting repeat = new RepeatSetting();
            repeat.setDuration(reqUtil.getIntegerParameter("repeatDuration", 1));
            repeat.setEnabled(reqUtil.getBooleanParameter("repeatEnabled", false));
            if (repeat.isEnabled()) {
                repeat.setHrs(reqUtil.getIntegerParameter("repeatHrs", 0));
                repeat.setMins(reqUtil.getIntegerParameter("repeatMins", 0));
                repeat.setTime(reqUtil.getIntegerParameter("repeatTime", 0));
            }

            sched.setRepeat(repeat);

            // Repeat exceptions are read for every frequency other than AFTER_JOB_COMPLETES. An
            // absent parameter parses as the empty list "[]".
            if (sched.getFreqType().getEnumValue() != ScheduleFreqType.AFTER_JOB_COMPLETES.getEnumValue()) {
                List<RepeatException> repeatException = CVGson.buildGson().fromJson(
                        reqUtil.getParameter("repeatException", "[]"), new TypeToken<List<RepeatException>>() {}.getType());
                sched.setRepeatException(repeatException);
            }

            // In this branch flags are taken as given, unlike the automatic branch. They must be
            // set before the switch, because the ONE_TIME and DAILY cases test them for
            // INCREMENTAL_RPO_SCHEDULE.
            sched.setFlags(reqUtil.getIntegerParameter("flags", 0));

            switch (freqType) {
            case WEEKLY:
                // Reads seven checkboxes named daysToRun0 to daysToRun6, and an absent one counts
                // as not selected.
                boolean[] daysToRun = new boolean[7];
                for (int i = 0; i < daysToRun.length; i++) {
                    daysToRun[i] = reqUtil.getCheckboxParameter("daysToRun" + i, false);
                }
                sched.setDaysToRun(daysToRun);
                break;
            case MONTHLY:
                // When dayOfMonth is absent it falls back to 1. The other calendar fields below
                // also default to 1.
                sched.setDayOfMonth(reqUtil.getIntegerParameter("dayOfMonth", 1));
                break;
            case MONTHLY_RELATIVE:
                sched.setWeekOfMonth(reqUtil.getIntegerParameter("weekOfMonth", 1));
                sched.setDayOfWeek(reqUtil.getIntegerParameter("dayOfWeek", 1));
                break;
            case YEARLY:
                sched.setMonthOfYear(reqUtil.getIntegerParameter("monthOfYear", 1));
                sched.setDayOfMonth(reqUtil.getIntegerParameter("dayOfMonth", 1));
                break;
            case YEARLY_RELATIVE:
                sched.setMonthOfYear(reqUtil.getIntegerParameter("monthOfYear", 1));
                sched.setWeekOfMonth(reqUtil.getIntegerParameter("weekOfMonth", 1));
                sched.setDayOfWeek(reqUtil.getIntegerParameter("dayOfWeek", 1));
                break;
            case AFTER_JOB_COMPLETES:
                // The fallback is the value setInformation already stored, so an absent parameter
                // leaves the start time unchanged.
                sched.setActiveStartTime(
                        reqUtil.getIntegerParameter("activeStartTime", sched.getActiveStartTime()));
                sched.setFreqInterval(reqUtil.getIntegerParameter("freq_interval", sched.getFreqInterval()));
                // below intentionally not marked `break`, after job completes takes both start date and time.
            case ONE_TIME:
                // Reached by ONE_TIME and, through the fall-through, by AFTER_JOB_COMPLETES, so
                // the latter reads activeStartTime twice. Each read falls back to the current
                // value.
                sched.setActiveStartTime(
                        reqUtil.getIntegerParameter("activeStartTime", sched.getActiveStartTime()));
                sched.setActiveStartDate(
                        reqUtil.getIntegerParameter("active_start_date", sched.getActive_start_date()));
                // freq_interval is read here only for incremental RPO schedules.
                // AFTER_JOB_COMPLETES has already read it unconditionally above.
                if (sched.getFlags() == ScheduleConstants.INCREMENTAL_RPO_SCHEDULE) {
                    sched.setFreqInterval(
                            reqUtil.getIntegerParameter("freq_interval", sched.getFreqInterval()));
                }
                break;
            case DAILY:
                // A daily schedule reads freq_interval only when flags equal
                // INCREMENTAL_RPO_SCHEDULE. Otherwise the interval keeps the value set earlier.
                if (sched.getFlags() == ScheduleConstants.INCREMENTAL_RPO_SCHEDULE) {
                    sched.setFreqInterval(
                            reqUtil.getIntegerParameter("freq_interval", sched.getFreqInterval()));
                }
                break;
            default:
                break;
            }
        }

        // The fallback is null rather than false, so an absent parameter is not turned into an
        // explicit false.
        sched.setAutoConvertBackupLevel(reqUtil.getBooleanParameter("autoConvertBackupLevel", null));
        final String backupLevel = reqUtil.getParameter("backupLevel");
        // The value is upper-cased before valueOf, so lower-case input matches the enum constant
        // names. A name with no matching constant throws IllegalArgumentException, and an empty or
        // absent value leaves the backup level unset.
        if (backupLevel != null && !backupLevel.isEmpty()) {
            sched.setBackupLevel(BackupLevel.valueOf(backupLevel.toUpperCase()));
        }
        // Read for every frequency type, with 0 when the parameter is absent.
        sched.setDaysBetweenSyntheticBackup(reqUtil.getIntegerParameter("daysBetweenSyntheticBackup", 0));
        return sched;
    }
}
