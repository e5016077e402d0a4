/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class ActivityControlOptions {
	private EntityActivityType activityType;
	private Boolean enableActivityType;

	public EntityActivityType getActivityType() { return activityType; }
	public void setActivityType(EntityActivityType activityType) { this.activityType = activityType; }
	public Boolean getEnableActivityType() { return enableActivityType == null ? false : enableActivityType; }
	public Boolean getEnableActivityType(boolean orDefault) { return orDefault ? getEnableActivityType() : enableActivityType; }
	public void setEnableActivityType(Boolean enableActivityType) { this.enableActivityType = enableActivityType; }
}
