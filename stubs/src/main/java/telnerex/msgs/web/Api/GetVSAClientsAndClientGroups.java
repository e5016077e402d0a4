/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;

public class GetVSAClientsAndClientGroups {
	private List<ClientEntity> clients;
	private List<ClientGroupEntity> clientGroups;

	public List<ClientEntity> getClients() { if (clients == null) clients = new ArrayList<>(); return clients; }
	public void setClients(List<ClientEntity> clients) { this.clients = clients; }
	public List<ClientGroupEntity> getClientGroups() { if (clientGroups == null) clientGroups = new ArrayList<>(); return clientGroups; }
	public void setClientGroups(List<ClientGroupEntity> clientGroups) { this.clientGroups = clientGroups; }
}
