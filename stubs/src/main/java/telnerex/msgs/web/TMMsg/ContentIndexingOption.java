/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class ContentIndexingOption {
	private Boolean subClientBasedAnalytics;

	public Boolean getSubClientBasedAnalytics() { return subClientBasedAnalytics; }
	public void setSubClientBasedAnalytics(Boolean subClientBasedAnalytics) { this.subClientBasedAnalytics = subClientBasedAnalytics; }
}
