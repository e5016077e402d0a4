/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.CVTimeZone;

public class Pattern {
	private String name;
	private String description;
	private FreqType freq_type;
	private Integer freq_recurrence_factor;
	private Integer freq_interval;
	private Integer freq_relative_interval;
	private Integer month_of_year;
	private Integer active_start_date;
	private Integer active_start_time;
	private CVTimeZone timeZone;
	private RepeatPattern repeatPattern;
	private List<ScheduleException> exceptions;
	private AutomaticSchedule automaticSchedule;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public FreqType getFreq_type() { return freq_type; }
	public void setFreq_type(FreqType freq_type) { this.freq_type = freq_type; }
	public Integer getFreq_recurrence_factor() { return freq_recurrence_factor; }
	public void setFreq_recurrence_factor(Integer freq_recurrence_factor) { this.freq_recurrence_factor = freq_recurrence_factor; }
	public Integer getFreq_interval() { return freq_interval == null ? 0 : freq_interval; }
	public void setFreq_interval(Integer freq_interval) { this.freq_interval = freq_interval; }
	public Integer getFreq_relative_interval() { return freq_relative_interval == null ? 0 : freq_relative_interval; }
	public void setFreq_relative_interval(Integer freq_relative_interval) { this.freq_relative_interval = freq_relative_interval; }
	public Integer getMonth_of_year() { return month_of_year == null ? 0 : month_of_year; }
	public void setMonth_of_year(Integer month_of_year) { this.month_of_year = month_of_year; }
	public Integer getActive_start_date() { return active_start_date == null ? 0 : active_start_date; }
	public void setActive_start_date(Integer active_start_date) { this.active_start_date = active_start_date; }
	public Integer getActive_start_time() { return active_start_time == null ? 0 : active_start_time; }
	public void setActive_start_time(Integer active_start_time) { this.active_start_time = active_start_time; }
	public CVTimeZone getTimeZone() { return timeZone; }
	public void setTimeZone(CVTimeZone timeZone) { this.timeZone = timeZone; }
	public RepeatPattern getRepeatPattern() { return repeatPattern; }
	public void setRepeatPattern(RepeatPattern repeatPattern) { this.repeatPattern = repeatPattern; }
	public List<ScheduleException> getExceptions() { if (exceptions == null) exceptions = new ArrayList<>(); return exceptions; }
	public void setExceptions(List<ScheduleException> exceptions) { this.exceptions = exceptions; }
	public AutomaticSchedule getAutomaticSchedule() { return automaticSchedule; }
	public void setAutomaticSchedule(AutomaticSchedule automaticSchedule) { this.automaticSchedule = automaticSchedule; }
}
