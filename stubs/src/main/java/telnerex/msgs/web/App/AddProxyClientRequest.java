/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.ClientEntity;

public class AddProxyClientRequest {
	private ClientEntity client;
	private ProxyType proxyType;
	private ClientType clientType;

	public ClientEntity getClient() { if (client == null) client = new ClientEntity(); return client; }
	public void setClient(ClientEntity client) { this.client = client; }
	public ProxyType getProxyType() { return proxyType; }
	public void setProxyType(ProxyType proxyType) { this.proxyType = proxyType; }
	public ClientType getClientType() { return clientType; }
	public void setClientType(ClientType clientType) { this.clientType = clientType; }
}
