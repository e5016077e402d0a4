/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.ClientEntity;

public class ClientDetails {
	private String displayName;
	private ClientEntity clientEntity;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public ClientEntity getClientEntity() { if (clientEntity == null) clientEntity = new ClientEntity(); return clientEntity; }
	public void setClientEntity(ClientEntity clientEntity) { this.clientEntity = clientEntity; }
}
