/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetClientPropertiesResponse {
	private List<ClientInfo> clientProperties;

	public List<ClientInfo> getClientProperties() { if (clientProperties == null) clientProperties = new ArrayList<>(); return clientProperties; }
	public void setClientProperties(List<ClientInfo> clientProperties) { this.clientProperties = clientProperties; }
}
