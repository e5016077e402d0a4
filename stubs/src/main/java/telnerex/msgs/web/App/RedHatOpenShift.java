/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.Common.UserPassword;

public class RedHatOpenShift {
	private UserPassword credentials;
	private String serverName;
	private List<RedHatOpenShiftGlusterCredentials> glusterHostCredentials;
	private String serviceToken;

	public UserPassword getCredentials() { if (credentials == null) credentials = new UserPassword(); return credentials; }
	public void setCredentials(UserPassword credentials) { this.credentials = credentials; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public List<RedHatOpenShiftGlusterCredentials> getGlusterHostCredentials() { if (glusterHostCredentials == null) glusterHostCredentials = new ArrayList<>(); return glusterHostCredentials; }
	public void setGlusterHostCredentials(List<RedHatOpenShiftGlusterCredentials> glusterHostCredentials) { this.glusterHostCredentials = glusterHostCredentials; }
	public String getServiceToken() { return serviceToken; }
	public void setServiceToken(String serviceToken) { this.serviceToken = serviceToken; }
}
