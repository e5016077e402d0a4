/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetIdentityServersResponse {
	private ErrorInfo error;
	private List<UMDSProviderShortName> identityServers;

	public ErrorInfo getError() { if (error == null) error = new ErrorInfo(); return error; }
	public void setError(ErrorInfo error) { this.error = error; }
	public List<UMDSProviderShortName> getIdentityServers() { if (identityServers == null) identityServers = new ArrayList<>(); return identityServers; }
	public void setIdentityServers(List<UMDSProviderShortName> identityServers) { this.identityServers = identityServers; }
}
