/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

public class PushNotification {
	private String message;
	private Subscription subscription;

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public Subscription getSubscription() { return subscription; }
	public void setSubscription(Subscription subscription) { this.subscription = subscription; }
}
