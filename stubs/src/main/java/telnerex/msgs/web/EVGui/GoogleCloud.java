/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.Common.UserPassword;

public class GoogleCloud {
	private String serverName;
	private String serviceAccountId;
	private UserPassword credentials;

	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getServiceAccountId() { return serviceAccountId; }
	public void setServiceAccountId(String serviceAccountId) { this.serviceAccountId = serviceAccountId; }
	public UserPassword getCredentials() { if (credentials == null) credentials = new UserPassword(); return credentials; }
	public void setCredentials(UserPassword credentials) { this.credentials = credentials; }
}
