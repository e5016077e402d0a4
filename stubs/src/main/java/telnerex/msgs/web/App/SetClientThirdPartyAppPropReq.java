/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class SetClientThirdPartyAppPropReq {
	private ClientThirdPartyAppOperation opType;
	private List<ClientThirdPartyAppProp> clientThirdPartyApps;

	public ClientThirdPartyAppOperation getOpType() { return opType; }
	public void setOpType(ClientThirdPartyAppOperation opType) { this.opType = opType; }
	public List<ClientThirdPartyAppProp> getClientThirdPartyApps() { if (clientThirdPartyApps == null) clientThirdPartyApps = new ArrayList<>(); return clientThirdPartyApps; }
	public void setClientThirdPartyApps(List<ClientThirdPartyAppProp> clientThirdPartyApps) { this.clientThirdPartyApps = clientThirdPartyApps; }
}
