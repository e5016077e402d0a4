/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class ClientInfo {
	private Client client;

	public Client getClient() { if (client == null) client = new Client(); return client; }
	public void setClient(Client client) { this.client = client; }
}
