package telnerex.web.schedule.model;

/** A day on which a repeating schedule does not run: a day of the month, or a day of a week of the month. */
public class RepeatException {
	private Integer weekOfMonth;
	private Integer dayOfWeek;
	private Integer dayOfMonth;
}
