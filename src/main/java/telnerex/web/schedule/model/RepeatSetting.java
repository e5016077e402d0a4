package telnerex.web.schedule.model;

/** Repeats a run within its day: every hrs:mins until time (seconds after midnight), for duration. */
public class RepeatSetting {
	private boolean enabled;
	private int duration;
	private int hrs;
	private int mins;
	private int time;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = Boolean.TRUE.equals(enabled);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setHrs(int hrs) {
		this.hrs = hrs;
	}

	public void setMins(int mins) {
		this.mins = mins;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
