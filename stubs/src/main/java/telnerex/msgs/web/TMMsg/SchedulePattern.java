/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class SchedulePattern {
	private String description;
	private FreqType freq_type;
	private Integer freq_recurrence_factor;

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public FreqType getFreq_type() { return freq_type; }
	public void setFreq_type(FreqType freq_type) { this.freq_type = freq_type; }
	public Integer getFreq_recurrence_factor() { return freq_recurrence_factor; }
	public void setFreq_recurrence_factor(Integer freq_recurrence_factor) { this.freq_recurrence_factor = freq_recurrence_factor; }
}
