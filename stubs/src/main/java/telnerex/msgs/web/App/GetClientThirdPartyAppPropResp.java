/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetClientThirdPartyAppPropResp {
	private ErrorInfo error;
	private List<ClientThirdPartyAppProp> clientThirdPartyApps;

	public ErrorInfo getError() { return error; }
	public void setError(ErrorInfo error) { this.error = error; }
	public List<ClientThirdPartyAppProp> getClientThirdPartyApps() { if (clientThirdPartyApps == null) clientThirdPartyApps = new ArrayList<>(); return clientThirdPartyApps; }
	public void setClientThirdPartyApps(List<ClientThirdPartyAppProp> clientThirdPartyApps) { this.clientThirdPartyApps = clientThirdPartyApps; }
}
