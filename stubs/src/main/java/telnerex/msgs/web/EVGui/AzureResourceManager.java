/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.Common.UserPassword;

public class AzureResourceManager {
	private String serverName;
	private String subscriptionId;
	private String tenantId;
	private UserPassword credentials;

	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getSubscriptionId() { return subscriptionId; }
	public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }
	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
	public UserPassword getCredentials() { if (credentials == null) credentials = new UserPassword(); return credentials; }
	public void setCredentials(UserPassword credentials) { this.credentials = credentials; }
}
