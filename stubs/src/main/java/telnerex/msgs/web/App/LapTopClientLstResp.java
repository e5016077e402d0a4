/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CvEntities.ClientEntity;

public class LapTopClientLstResp {
	private List<ClientEntity> laptopClients;
	public List<ClientEntity> getLaptopClients() { if (laptopClients == null) laptopClients = new ArrayList<>(); return laptopClients; }
	public void setLaptopClients(List<ClientEntity> laptopClients) { this.laptopClients = laptopClients; }
}
