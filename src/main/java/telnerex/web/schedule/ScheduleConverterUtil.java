/*
 * Maps schedules in both directions: toward the backend it fills a fresh SubTaskInfo's subtask,
 * pattern and backup options, and on the way back it rebuilds a Schedule from them. Repeat
 * settings and exceptions cross over by a Gson round trip, while the frequency-specific day fields
 * are packed into or unpacked from the pattern's interval fields by a switch on the frequency
 * type. getDisplayString serves both directions and the policy listing to turn a pattern into
 * English text.
 */
package telnerex.web.schedule;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnerex.msgs.web.TMMsg.BackupOption;
import telnerex.msgs.web.TMMsg.Pattern;
import telnerex.msgs.web.TMMsg.RepeatPattern;
import telnerex.msgs.web.TMMsg.ScheduleException;
import telnerex.msgs.web.TMMsg.SubTask;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.Task;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.web.core.net.CVGson;
import telnerex.web.schedule.model.RepeatException;
import telnerex.web.schedule.model.RepeatSetting;
import telnerex.web.schedule.model.Schedule;
import telnerex.web.schedule.model.ScheduleFreqType;
import telnerex.web.schedule.model.ScheduleIdentifier;
import telnerex.web.schedule.model.SchedulePolicyData;

/**
 * Converts between the browser's Schedule and the backend's subtask (SubTask, Pattern, JobOption). In the pattern,
 * freq_interval holds the days bit mask (bit 0 = Sunday) of a weekly schedule, the day of the month of a monthly or
 * yearly one, the day of the week (1 = Sunday) of a relative one, and the schedule's own interval otherwise;
 * freq_relative_interval holds the week of the month. With describe set, the description is the pattern told in
 * words; otherwise it is the schedule's own text, or the words when it has none.
 */
public class ScheduleConverterUtil {
	/**
	 * Type tokens carry the generic list types that Gson cannot recover from erased classes.
	 */
	private static final Type EXCEPTIONS = new TypeToken<List<ScheduleException>>() {}.getType();
	private static final Type REPEAT_EXCEPTIONS = new TypeToken<List<RepeatException>>() {}.getType();
	/**
	 * Indexed by week of month minus one; getDisplayString clamps the index, so a week of 5 or
	 * more reads as "last".
	 */
	private static final String[] WEEKS = { "first", "second", "third", "fourth", "last" };

	/**
	 * One Gson per converter, built with the project's own settings and used for every round trip
	 * below.
	 */
	private final Gson gson = CVGson.buildGson();

	public SubTaskInfo convertSchedule_ToXmlMessageSubTaskInfo(Schedule sched, boolean describe, Locale locale) {
		SubTaskInfo stInfo = new SubTaskInfo();
		String name = sched.getName();
		if (StringUtils.isBlank(name)) {
			// A blank name gets a default built from the current time, with dots in place of
			// colons, formatted in the caller's locale.
			name = "Schedule " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.S", locale).format(new Date());
		}
		SubTask subTask = stInfo.getSubTask();
		subTask.setSubTaskName(name);
		subTask.setSubTaskType(sched.getSubTaskType());
		subTask.setOperationType(sched.getOperationType());
		subTask.setFlags(sched.getFlags());
		Pattern pattern = stInfo.getPattern();
		convertSchedule_ToXmlMessagePattern(sched, pattern);
		// Overwrites the name that the pattern step copied from the schedule, so a blank name is
		// replaced by the default here too.
		pattern.setName(name);
		// The pattern is complete by now, which getDisplayString needs because it reads the type,
		// times and intervals.
		pattern.setDescription(describe || StringUtils.isBlank(sched.getDescription()) ? getDisplayString(pattern)
				: sched.getDescription());
		BackupOption backup = stInfo.getOptions().getBackupOpts();
		backup.setBackupLevel(sched.getBackupLevel());
		backup.setAutoConvertBackupLevel(sched.getAutoConvertBackupLevel());
		backup.setDaysBetweenSyntheticBackup(sched.getDaysBetweenSyntheticBackup());
		return stInfo;
	}

	/** Overwrites the subtask with the schedule in place; it keeps its id and its other job options. */
	public void updateSubTaskInfoWithSchedule(SubTaskInfo stInfo, Schedule sched, boolean describe, Locale locale) {
		SubTaskInfo fresh = convertSchedule_ToXmlMessageSubTaskInfo(sched, describe, locale);
		// The existing subtask's id moves onto the freshly built subtask, so the replacement keeps
		// that id.
		fresh.getSubTask().setSubTaskId(stInfo.getSubTask().getSubTaskId(false));
		// Only the subtask and pattern objects are swapped in; the existing options object stays,
		// which is why the three backup fields are then set on it directly.
		stInfo.setSubTask(fresh.getSubTask());
		stInfo.setPattern(fresh.getPattern());
		BackupOption backup = stInfo.getOptions().getBackupOpts();
		backup.setBackupLevel(sched.getBackupLevel());
		backup.setAutoConvertBackupLevel(sched.getAutoConvertBackupLevel());
		backup.setDaysBetweenSyntheticBackup(sched.getDaysBetweenSyntheticBackup());
	}

	public void convertSchedule_ToXmlMessagePattern(Schedule sched, Pattern pattern) {
		ScheduleFreqType freqType = sched.getFreqType();
		pattern.setName(sched.getName());
		// A null frequency leaves freq_type null and skips the switch, so the schedule's own
		// interval is written.
		pattern.setFreq_type(freqType == null ? null : freqType.getFreqType());
		pattern.setActive_start_time(sched.getActiveStartTime());
		pattern.setActive_start_date(sched.getActive_start_date());
		pattern.setTimeZone(sched.getTimeZone());
		pattern.setAutomaticSchedule(sched.getAutomaticSchedule());
		// RepeatSetting and RepeatPattern are unrelated types, so each goes to JSON and back;
		// fields match by JSON name, and Gson drops the ones that do not match.
		pattern.setRepeatPattern(gson.fromJson(gson.toJson(sched.getRepeat()), RepeatPattern.class));
		pattern.setExceptions(gson.fromJson(gson.toJson(sched.getRepeatException()), EXCEPTIONS));
		int interval = sched.getFreqInterval();
		Integer week = null;
		Integer month = null;
		if (freqType != null) {
			switch (freqType) {
			case WEEKLY:
				interval = 0;
				// Days 0 to 6 become bits 0 to 6, so Monday and Friday (indices 1 and 5) give 2 |
				// 32 = 34.
				for (int i = 0; sched.getDaysToRun() != null && i < sched.getDaysToRun().length; i++) {
					interval |= sched.getDaysToRun()[i] ? 1 << i : 0;
				}
				break;
			case YEARLY:
				// No break: yearly sets the month and then shares the monthly day-of-month step,
				// and yearly-relative likewise shares the relative step.
				month = sched.getMonthOfYear();
			case MONTHLY:
				interval = sched.getDayOfMonth();
				break;
			case YEARLY_RELATIVE:
				month = sched.getMonthOfYear();
			case MONTHLY_RELATIVE:
				interval = sched.getDayOfWeek();
				week = sched.getWeekOfMonth();
				break;
			default:
				break;
			}
		}
		// Week and month stay null for types that do not use them, clearing any value a reused
		// pattern held.
		pattern.setFreq_interval(interval);
		pattern.setFreq_relative_interval(week);
		pattern.setMonth_of_year(month);
	}

	public Schedule convertSchedule_FromXmlMessage(SubTaskInfo stInfo, boolean describe) {
		Schedule sched = new Schedule();
		Pattern pattern = stInfo.getPattern();
		SubTask subTask = stInfo.getSubTask();
		// of can return null for an unknown code; the switch then treats that as one-time, which
		// copies freq_interval over unchanged.
		ScheduleFreqType freqType = ScheduleFreqType.of(pattern.getFreq_type());
		// With describe set, the stored description is ignored and the text is regenerated from
		// the pattern.
		sched.setInformation(subTask.getSubTaskName(), describe ? getDisplayString(pattern) : pattern.getDescription(),
				pattern.getActive_start_time(), 0);
		sched.setFreqType(freqType);
		sched.setOperationType(subTask.getOperationType());
		sched.setSubTaskType(subTask.getSubTaskType());
		// A missing flags value becomes 0.
		sched.setFlags(subTask.getFlags() == null ? 0 : subTask.getFlags());
		sched.setTimeZone(pattern.getTimeZone());
		sched.setActiveStartDate(pattern.getActive_start_date());
		sched.setAutomaticSchedule(pattern.getAutomaticSchedule());
		sched.setRepeat(gson.fromJson(gson.toJson(pattern.getRepeatPattern()), RepeatSetting.class));
		sched.setRepeatException(gson.fromJson(gson.toJson(pattern.getExceptions()), REPEAT_EXCEPTIONS));
		int interval = pattern.getFreq_interval();
		switch (freqType == null ? ScheduleFreqType.ONE_TIME : freqType) {
		case WEEKLY:
			boolean[] daysToRun = new boolean[7];
			for (int i = 0; i < daysToRun.length; i++) {
				// Mask 34 (bits 1 and 5) unpacks to Monday and Friday, and bits above 6 are
				// ignored.
				daysToRun[i] = (interval & 1 << i) != 0;
			}
			sched.setDaysToRun(daysToRun);
			break;
		case YEARLY:
			sched.setMonthOfYear(pattern.getMonth_of_year());
		case MONTHLY:
			sched.setDayOfMonth(interval);
			break;
		case YEARLY_RELATIVE:
			sched.setMonthOfYear(pattern.getMonth_of_year());
		case MONTHLY_RELATIVE:
			sched.setDayOfWeek(interval);
			// For relative types the week of the month was stored in freq_relative_interval, so it
			// is read back from there.
			sched.setWeekOfMonth(pattern.getFreq_relative_interval());
			break;
		default:
			sched.setFreqInterval(interval);
		}
		BackupOption backup = stInfo.getOptions().getBackupOpts();
		sched.setBackupLevel(backup.getBackupLevel());
		sched.setAutoConvertBackupLevel(backup.getAutoConvertBackupLevel());
		sched.setDaysBetweenSyntheticBackup(backup.getDaysBetweenSyntheticBackup());
		return sched;
	}

	/** The policy's schedules as identifiers; an empty list for no policy. */
	public SchedulePolicyData extractScheduleIdentifierListFromSchedulePolicy(TaskInfo taskInfo) {
		SchedulePolicyData data = new SchedulePolicyData();
		// A null policy still returns a data object, with no task id or name and no schedules.
		if (taskInfo == null) {
			return data;
		}
		Task task = taskInfo.getTask();
		data.setTaskId(task.getTaskId());
		data.setTaskName(task.getTaskName());
		for (SubTaskInfo stInfo : taskInfo.getSubTasks()) {
			String description = stInfo.getPattern().getDescription();
			// A blank stored description falls back to the pattern in words, and fromPolicy is
			// true only for tasks of type SCHEDULE_POLICY.
			data.getSchedules().add(new ScheduleIdentifier.Builder()
					.withFromPolicy(task.getTaskType() == TaskType.SCHEDULE_POLICY).withTaskId(task.getTaskId())
					.withName(stInfo.getSubTask().getSubTaskName())
					.withDescription(StringUtils.isBlank(description) ? getDisplayString(stInfo.getPattern()) : description)
					.withSubtaskId(stInfo.getSubTask().getSubTaskId()).withTaskType(task.getTaskType()).build());
		}
		return data;
	}

	/** The pattern told in words, for example "Every week on Monday, Friday at 07:30". */
	public String getDisplayString(Pattern pattern) {
		ScheduleFreqType freqType = ScheduleFreqType.of(pattern.getFreq_type());
		if (freqType == null) {
			return "";
		}
		int time = pattern.getActive_start_time();
		// The start time is seconds from midnight, so 27000 gives " at 07:30"; any leftover
		// seconds are dropped.
		String at = String.format(" at %02d:%02d", time / 3600, time / 60 % 60);
		int interval = pattern.getFreq_interval();
		// A week value of 0 or less clamps to "first", and 5 or more clamps to "last".
		String week = WEEKS[Math.max(0, Math.min(4, pattern.getFreq_relative_interval() - 1))];
		switch (freqType) {
		case ONE_TIME:
			// active_start_date is read as seconds since the epoch; dividing by 86400 gives the
			// day, shown as an ISO date.
			return "Once on " + LocalDate.ofEpochDay(pattern.getActive_start_date() / 86400) + at;
		case DAILY:
			return "Every day" + at;
		case WEEKLY:
			List<String> days = new ArrayList<>();
			for (int i = 0; i < 7; i++) {
				if ((interval & 1 << i) != 0) {
					days.add(dayName(i + 1));
				}
			}
			// An empty mask gives "Every week on " followed directly by the time.
			return "Every week on " + String.join(", ", days) + at;
		case MONTHLY:
			return "Every month on day " + interval + at;
		case MONTHLY_RELATIVE:
			return "Every month on the " + week + " " + dayName(interval) + at;
		case YEARLY:
			return "Every year on " + monthName(pattern.getMonth_of_year()) + " " + interval + at;
		case YEARLY_RELATIVE:
			return "Every year on the " + week + " " + dayName(interval) + " of " + monthName(pattern.getMonth_of_year()) + at;
		case AFTER_JOB_COMPLETES:
			return "After the job completes";
		default:
			return "Automatic";
		}
	}

	/** 1 = Sunday ... 7 = Saturday. */
	private static String dayName(int day) {
		// Maps 1 = Sunday onto java.time's 1 = Monday: Sunday (1) gives (1 + 5) % 7 + 1 = 7,
		// Monday (2) gives 1, and Saturday (7) gives 6.
		return DayOfWeek.of((day + 5) % 7 + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	private static String monthName(int month) {
		// Month.of throws for values outside 1 to 12, so a yearly pattern needs a valid
		// month_of_year.
		return Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}
}
