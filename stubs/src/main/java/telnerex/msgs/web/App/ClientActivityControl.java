/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class ClientActivityControl {
	private List<ActivityControlOptions> activityControlOptions;

	public List<ActivityControlOptions> getActivityControlOptions() { if (activityControlOptions == null) activityControlOptions = new ArrayList<>(); return activityControlOptions; }
	public void setActivityControlOptions(List<ActivityControlOptions> activityControlOptions) { this.activityControlOptions = activityControlOptions; }
}
