/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.UserPassword;

public class RhevInfo {
	private UserPassword credentials;

	public UserPassword getCredentials() { if (credentials == null) credentials = new UserPassword(); return credentials; }
	public void setCredentials(UserPassword credentials) { this.credentials = credentials; }
}
