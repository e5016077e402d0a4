/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;

public class ClientInfo {
	private ClientDetails client;
	private PseudoClientsInfo pseudoClientInfo;
	private List<ClientCustomAttribute> customAttributes;
	private List<ClientGroupEntity> clientGroups;

	public ClientDetails getClient() { if (client == null) client = new ClientDetails(); return client; }
	public void setClient(ClientDetails client) { this.client = client; }
	public PseudoClientsInfo getPseudoClientInfo() { if (pseudoClientInfo == null) pseudoClientInfo = new PseudoClientsInfo(); return pseudoClientInfo; }
	public void setPseudoClientInfo(PseudoClientsInfo pseudoClientInfo) { this.pseudoClientInfo = pseudoClientInfo; }
	public List<ClientCustomAttribute> getCustomAttributes() { if (customAttributes == null) customAttributes = new ArrayList<>(); return customAttributes; }
	public void setCustomAttributes(List<ClientCustomAttribute> customAttributes) { this.customAttributes = customAttributes; }
	public List<ClientGroupEntity> getClientGroups() { if (clientGroups == null) clientGroups = new ArrayList<>(); return clientGroups; }
	public void setClientGroups(List<ClientGroupEntity> clientGroups) { this.clientGroups = clientGroups; }
}
