/*
 * Reads each schedule setting from request parameters through a RequestUtil looked up on every
 * call, fills the given Schedule in place and returns that same object. Missing parameters take
 * defaults: 1 for day of month, week of month, day of week, month of year and repeat duration; 0
 * for flags, start date, interval and repeat times; false for days and repeat. freqType has no
 * default and must name an enum constant, or valueOf throws.
 */
package telnerex.web.schedule;

import java.time.LocalTime;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import telnerex.msgs.web.CvEntities.CVTimeZone;
import telnerex.msgs.web.TMMsg.SubTaskType;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.RequestUtil;
import telnerex.web.core.net.CVGson;
import telnerex.web.schedule.model.RepeatException;
import telnerex.web.schedule.model.RepeatSetting;
import telnerex.web.schedule.model.Schedule;
import telnerex.web.schedule.model.ScheduleFreqType;

/**
 * Fills a timed schedule from the current request's parameters (the names VsaScheduleController reads), for
 * handlers that create it with new. The operation and subtask type stay as the caller set them unless the request
 * names them.
 */
public class ScheduleController {

	public Schedule populateScheduleFromUrlParams(Schedule sched) {
		RequestUtil reqUtil = CVCoreUtil.lookup(RequestUtil.class);
		ScheduleFreqType freqType = ScheduleFreqType.valueOf(reqUtil.getParameter("freqType"));
		sched.setFreqType(freqType);
		if (reqUtil.getParameter("operationType") != null) {
			sched.setOperationType(TaskOperationType.valueOf(reqUtil.getParameter("operationType")));
		}
		if (reqUtil.getParameter("subTaskType") != null) {
			sched.setSubTaskType(SubTaskType.valueOf(reqUtil.getParameter("subTaskType")));
		}
		// activeStartTime may arrive as whole seconds or as a clock time; the integer reading is
		// tried first.
		String start = reqUtil.getParameter("activeStartTime", "0");
		Integer activeStartTime = reqUtil.getIntegerParameter("activeStartTime", null);
		if (activeStartTime == null) {
			// A clock time such as "7:30" is padded to "07:30" because LocalTime.parse needs
			// two-digit hours, giving 7 × 3600 + 30 × 60 = 27000 seconds.
			activeStartTime = LocalTime.parse(start.length() == 4 ? "0" + start : start).toSecondOfDay();
		}
		sched.setInformation(reqUtil.getParameter("name"), reqUtil.getParameter("description"), activeStartTime,
				freqType.getEnumValue());
		// The time zone arrives as JSON; when the result is null, the schedule keeps the zone it
		// already had.
		CVTimeZone timeZone = (CVTimeZone) CVCoreUtil.getRespObjectFromJson(CVTimeZone.class, reqUtil.getParameter("timeZone"));
		if (timeZone != null) {
			sched.setTimeZone(timeZone);
		}
		RepeatSetting repeat = new RepeatSetting();
		repeat.setDuration(reqUtil.getIntegerParameter("repeatDuration", 1));
		repeat.setEnabled(reqUtil.getBooleanParameter("repeatEnabled", false));
		// Hours, minutes and repeat time are read only while repeat is on, so a disabled repeat
		// keeps the new RepeatSetting's own values for them.
		if (repeat.isEnabled()) {
			repeat.setHrs(reqUtil.getIntegerParameter("repeatHrs", 0));
			repeat.setMins(reqUtil.getIntegerParameter("repeatMins", 0));
			repeat.setTime(reqUtil.getIntegerParameter("repeatTime", 0));
		}
		sched.setRepeat(repeat);
		// Repeat exceptions arrive as a JSON array, and the "[]" default yields an empty list.
		List<RepeatException> repeatException = CVGson.buildGson().fromJson(reqUtil.getParameter("repeatException", "[]"),
				new TypeToken<List<RepeatException>>() {}.getType());
		sched.setRepeatException(repeatException);
		sched.setFlags(reqUtil.getIntegerParameter("flags", 0));
		// Seven flags from the checkboxes daysToRun0 to daysToRun6; ScheduleConverterUtil packs
		// index i into bit i of the weekly mask, with index 0 being Sunday.
		boolean[] daysToRun = new boolean[7];
		for (int i = 0; i < daysToRun.length; i++) {
			daysToRun[i] = reqUtil.getCheckboxParameter("daysToRun" + i, false);
		}
		sched.setDaysToRun(daysToRun);
		sched.setDayOfMonth(reqUtil.getIntegerParameter("dayOfMonth", 1));
		sched.setWeekOfMonth(reqUtil.getIntegerParameter("weekOfMonth", 1));
		sched.setDayOfWeek(reqUtil.getIntegerParameter("dayOfWeek", 1));
		sched.setMonthOfYear(reqUtil.getIntegerParameter("monthOfYear", 1));
		sched.setActiveStartDate(reqUtil.getIntegerParameter("active_start_date", 0));
		sched.setFreqInterval(reqUtil.getIntegerParameter("freq_interval", 0));
		return sched;
	}
}
