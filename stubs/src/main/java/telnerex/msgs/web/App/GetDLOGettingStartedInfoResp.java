/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.ClientEntity;

public class GetDLOGettingStartedInfoResp {
	private List<ClientEntity> proxyClient;

	public List<ClientEntity> getProxyClient() { if (proxyClient == null) proxyClient = new ArrayList<>(); return proxyClient; }
	public void setProxyClient(List<ClientEntity> proxyClient) { this.proxyClient = proxyClient; }
}
