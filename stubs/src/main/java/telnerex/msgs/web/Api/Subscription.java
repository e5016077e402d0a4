/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

public class Subscription {
	private String subscriptionId;

	public String getSubscriptionId() { return subscriptionId; }
	public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }
}
