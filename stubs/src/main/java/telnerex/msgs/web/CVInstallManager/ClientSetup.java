/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CVInstallManager.ClientsComposition;
import telnerex.msgs.web.CvEntities.UserEntity;

public class ClientSetup {
	private String commServeHostName;
	private SIMOperationType operationtype;
	private Boolean remoteClient;
	private UserEntity user;
	private RequestType requestType;
	private InstallerFlags installFlags;
	private List<ClientsComposition> clientComposition;

	public String getCommServeHostName() { return commServeHostName; }
	public void setCommServeHostName(String commServeHostName) { this.commServeHostName = commServeHostName; }
	public SIMOperationType getOperationtype() { return operationtype; }
	public void setOperationtype(SIMOperationType operationtype) { this.operationtype = operationtype; }
	public Boolean getRemoteClient() { return remoteClient; }
	public void setRemoteClient(Boolean remoteClient) { this.remoteClient = remoteClient; }
	public UserEntity getUser() { if (user == null) user = new UserEntity(); return user; }
	public void setUser(UserEntity user) { this.user = user; }
	public RequestType getRequestType() { return requestType; }
	public void setRequestType(RequestType requestType) { this.requestType = requestType; }
	public InstallerFlags getInstallFlags() { if (installFlags == null) installFlags = new InstallerFlags(); return installFlags; }
	public void setInstallFlags(InstallerFlags installFlags) { this.installFlags = installFlags; }
	public List<ClientsComposition> getClientComposition() { if (clientComposition == null) clientComposition = new ArrayList<>(); return clientComposition; }
	public void setClientComposition(List<ClientsComposition> clientComposition) { this.clientComposition = clientComposition; }
}
