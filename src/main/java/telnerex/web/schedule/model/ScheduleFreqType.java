package telnerex.web.schedule.model;

import telnerex.msgs.web.TMMsg.FreqType;

/** How often a schedule runs: its value as the schedule settings carry it, and its type on the wire. */
public enum ScheduleFreqType {
	ONE_TIME(1, FreqType.One_Time),
	DAILY(4, FreqType.Daily),
	WEEKLY(8, FreqType.Weekly),
	MONTHLY(16, FreqType.Monthly),
	MONTHLY_RELATIVE(32, FreqType.Monthly_Relative),
	YEARLY(64, FreqType.Yearly),
	YEARLY_RELATIVE(128, FreqType.Yearly_Relative),
	AUTOMATIC_SCHEDULE(1024, FreqType.Automatic_Schedule),
	AFTER_JOB_COMPLETES(4096, FreqType.After_Job_Completes);

	private final int enumValue;
	private final FreqType freqType;

	ScheduleFreqType(int enumValue, FreqType freqType) {
		this.enumValue = enumValue;
		this.freqType = freqType;
	}

	public int getEnumValue() {
		return enumValue;
	}

	public FreqType getFreqType() {
		return freqType;
	}

	public static ScheduleFreqType of(FreqType freqType) {
		for (ScheduleFreqType t : values()) {
			if (t.freqType == freqType) {
				return t;
			}
		}
		return null;
	}
}
