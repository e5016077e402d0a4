/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class SetClientPropertiesRequest {
	private ClientInfo clientProperties;

	public ClientInfo getClientProperties() { if (clientProperties == null) clientProperties = new ClientInfo(); return clientProperties; }
	public void setClientProperties(ClientInfo clientProperties) { this.clientProperties = clientProperties; }
}
