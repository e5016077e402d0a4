/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.ClientEntity;

public class GetClientsForPackage {
	private List<ClientEntity> clients;

	public List<ClientEntity> getClients() { if (clients == null) clients = new ArrayList<>(); return clients; }
	public void setClients(List<ClientEntity> clients) { this.clients = clients; }
}
