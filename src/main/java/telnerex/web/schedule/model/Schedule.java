/*
 * Holds one schedule's settings as a mutable bean. setInformation fills the name, description,
 * start time and frequency. setAutomatic and the log setters fill one AutomaticSchedule, which is
 * created on first use and then reused by every later call. The other fields just hold what their
 * setters are given. Nothing here checks that the day, week or month fields suit the chosen
 * frequency.
 */
package telnerex.web.schedule.model;

import java.util.List;

import telnerex.msgs.web.CvEntities.CVTimeZone;
import telnerex.msgs.web.TMMsg.AutomaticSchedule;
import telnerex.msgs.web.TMMsg.BackupLevel;
import telnerex.msgs.web.TMMsg.SubTaskType;
import telnerex.msgs.web.TMMsg.TaskOperationType;

/** One schedule as the browser edits it: when it runs (timed or automatic) and what it runs. */
public class Schedule {
	private String name;
	private String description;
	private ScheduleFreqType freqType;
	private TaskOperationType operationType;
	private SubTaskType subTaskType;
	private int flags;
	private CVTimeZone timeZone;
	/**
	 * Boxed, so unlike the int fields it can stay null when no start time was given; the int
	 * fields default to 0.
	 */
	private Integer activeStartTime;
	private int active_start_date;
	private int freqInterval;
	private RepeatSetting repeat;
	private List<RepeatException> repeatException;
	private boolean[] daysToRun;
	private int dayOfMonth;
	private int weekOfMonth;
	private int dayOfWeek;
	private int monthOfYear;
	private AutomaticSchedule automaticSchedule;
	private String workflowJobOptions;
	private Boolean autoConvertBackupLevel;
	private BackupLevel backupLevel;
	private int daysBetweenSyntheticBackup;

	/**
	 * Sets freqType only when freqTypeValue equals some constant's enumValue. For example, 8 gives
	 * WEEKLY. A value such as 2 matches nothing and leaves freqType as it was, which is null on a
	 * new object.
	 */
	public void setInformation(String name, String description, Integer activeStartTime, int freqTypeValue) {
		this.name = name;
		this.description = description;
		this.activeStartTime = activeStartTime;
		// The loop does not stop at a match, but the enum values are all distinct, so at most one
		// constant can match.
		for (ScheduleFreqType t : ScheduleFreqType.values()) {
			if (t.getEnumValue() == freqTypeValue) {
				freqType = t;
			}
		}
	}

	/**
	 * Copies each argument one for one onto the automatic schedule and also sets name and
	 * description. It leaves freqType and activeStartTime untouched, so the frequency has to be
	 * set separately.
	 */
	public void setAutomatic(String name, String description, int minBackupIntervalHours, int minBackupIntervalMinutes,
			int maxBackupIntervalHours, int maxBackupIntervalMinutes, boolean startOnlyOnAc, boolean stopIfBatteryMode,
			boolean cpuBelowThresholdEnabled, int cpuBelowThreshold, boolean spaceBelowThresholdEnabled,
			int spaceBelowThreshold, int minSyncIntervalHours, int minSyncIntervalMinutes, boolean ignoreAtMaxInterval,
			boolean useOnlyWiredWork, boolean minNetworkBandwidth, int networkBandwidth, boolean useSpecificNetwork,
			int specificNetworkNumber, boolean preventSleep, boolean startOnlyfileBackUp, String specificNetworkIp) {
		this.name = name;
		this.description = description;
		// Reuses any existing AutomaticSchedule, so log settings made earlier through
		// setLogFileNum and the like survive this call. An object passed to setAutomaticSchedule
		// is changed in place.
		AutomaticSchedule a = automatic();
		a.setMinBackupIntervalHours(minBackupIntervalHours);
		a.setMinBackupIntervalMinutes(minBackupIntervalMinutes);
		a.setMaxBackupIntervalHours(maxBackupIntervalHours);
		a.setMaxBackupIntervalMinutes(maxBackupIntervalMinutes);
		a.setStartOnlyOnAc(startOnlyOnAc);
		a.setStopIfBatteryMode(stopIfBatteryMode);
		a.setCpuBelowThresholdEnabled(cpuBelowThresholdEnabled);
		a.setCpuBelowThreshold(cpuBelowThreshold);
		a.setSpaceBelowThresholdEnabled(spaceBelowThresholdEnabled);
		a.setSpaceBelowThreshold(spaceBelowThreshold);
		a.setMinSyncIntervalHours(minSyncIntervalHours);
		a.setMinSyncIntervalMinutes(minSyncIntervalMinutes);
		a.setIgnoreAtMaxInterval(ignoreAtMaxInterval);
		a.setUseOnlyWiredWork(useOnlyWiredWork);
		a.setMinNetworkBandwidth(minNetworkBandwidth);
		a.setNetworkBandwidth(networkBandwidth);
		a.setUseSpecificNetwork(useSpecificNetwork);
		a.setSpecificNetworkNumber(specificNetworkNumber);
		a.setPreventSleep(preventSleep);
		a.setStartOnlyfileBackUp(startOnlyfileBackUp);
		a.setSpecificNetworkIp(specificNetworkIp);
	}

	/**
	 * Creates the AutomaticSchedule lazily and hands back the same instance on every later call,
	 * so all automatic setters write to one object.
	 */
	private AutomaticSchedule automatic() {
		if (automaticSchedule == null) {
			automaticSchedule = new AutomaticSchedule();
		}
		return automaticSchedule;
	}

	/**
	 * These log setters write through to the automatic schedule and create it if needed. After any
	 * of them runs, getAutomaticSchedule no longer returns null.
	 */
	public void setLogFileNumEnabled(Boolean enabled) { automatic().setLogFileNumEnabled(enabled); }
	public void setLogFileNum(int logFileNum) { automatic().setLogFileNum(logFileNum); }
	public void setLogPercentEnabled(Boolean enabled) { automatic().setLogPercentEnabled(enabled); }
	public void setLogPercent(int logPercent) { automatic().setLogPercent(logPercent); }
	/**
	 * Returns null until an automatic setter or setAutomaticSchedule has run. The result is the
	 * live instance, so changes made through it show up here.
	 */
	public AutomaticSchedule getAutomaticSchedule() { return automaticSchedule; }
	/**
	 * Setting null makes the next automatic setter start a fresh AutomaticSchedule, which drops
	 * the settings made before.
	 */
	public void setAutomaticSchedule(AutomaticSchedule automaticSchedule) { this.automaticSchedule = automaticSchedule; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public ScheduleFreqType getFreqType() { return freqType; }
	public void setFreqType(ScheduleFreqType freqType) { this.freqType = freqType; }
	public TaskOperationType getOperationType() { return operationType; }
	public void setOperationType(TaskOperationType operationType) { this.operationType = operationType; }
	public SubTaskType getSubTaskType() { return subTaskType; }
	public void setSubTaskType(SubTaskType subTaskType) { this.subTaskType = subTaskType; }
	public int getFlags() { return flags; }
	public void setFlags(int flags) { this.flags = flags; }
	public CVTimeZone getTimeZone() { return timeZone; }
	public void setTimeZone(CVTimeZone timeZone) { this.timeZone = timeZone; }
	public Integer getActiveStartTime() { return activeStartTime; }
	public void setActiveStartTime(Integer activeStartTime) { this.activeStartTime = activeStartTime; }
	public int getActive_start_date() { return active_start_date; }
	public void setActiveStartDate(int activeStartDate) { this.active_start_date = activeStartDate; }
	public int getFreqInterval() { return freqInterval; }
	public void setFreqInterval(int freqInterval) { this.freqInterval = freqInterval; }
	public RepeatSetting getRepeat() { return repeat; }
	public void setRepeat(RepeatSetting repeat) { this.repeat = repeat; }
	public List<RepeatException> getRepeatException() { return repeatException; }
	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setRepeatException(List<RepeatException> repeatException) { this.repeatException = repeatException; }
	public boolean[] getDaysToRun() { return daysToRun; }
	/**
	 * Stores the array itself, not a copy: the caller and this object share it, and the getter
	 * hands out that same array.
	 */
	public void setDaysToRun(boolean[] daysToRun) { this.daysToRun = daysToRun; }
	public int getDayOfMonth() { return dayOfMonth; }
	public void setDayOfMonth(int dayOfMonth) { this.dayOfMonth = dayOfMonth; }
	public int getWeekOfMonth() { return weekOfMonth; }
	public void setWeekOfMonth(int weekOfMonth) { this.weekOfMonth = weekOfMonth; }
	public int getDayOfWeek() { return dayOfWeek; }
	public void setDayOfWeek(int dayOfWeek) { this.dayOfWeek = dayOfWeek; }
	public int getMonthOfYear() { return monthOfYear; }
	public void setMonthOfYear(int monthOfYear) { this.monthOfYear = monthOfYear; }
	public void setWorkflowJobOptions(String workflowJobOptions) { this.workflowJobOptions = workflowJobOptions; }
	public Boolean getAutoConvertBackupLevel() { return autoConvertBackupLevel; }
	public void setAutoConvertBackupLevel(Boolean autoConvertBackupLevel) { this.autoConvertBackupLevel = autoConvertBackupLevel; }
	public BackupLevel getBackupLevel() { return backupLevel; }
	public void setBackupLevel(BackupLevel backupLevel) { this.backupLevel = backupLevel; }
	public int getDaysBetweenSyntheticBackup() { return daysBetweenSyntheticBackup; }
	public void setDaysBetweenSyntheticBackup(int daysBetweenSyntheticBackup) { this.daysBetweenSyntheticBackup = daysBetweenSyntheticBackup; }
}
