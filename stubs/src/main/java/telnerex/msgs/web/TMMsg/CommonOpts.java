/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class CommonOpts {
	private Boolean notifyUserOnJobCompletion;

	public Boolean getNotifyUserOnJobCompletion() { return notifyUserOnJobCompletion; }
	public void setNotifyUserOnJobCompletion(Boolean notifyUserOnJobCompletion) { this.notifyUserOnJobCompletion = notifyUserOnJobCompletion; }
}
