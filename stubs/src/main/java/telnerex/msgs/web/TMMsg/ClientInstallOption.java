/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CVInstallManager.ClientSetup;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.TMMsg.ClientInfo;

public class ClientInstallOption {
	private UserPassword clientAuthForJob;
	private List<ClientInfo> clientDetails;
	private ClientDiscoveryType discoveryType;
	private InstallOSType installOSType;
	private ClientSetup installerOption;
	private CredentialEntity credential;
	private Boolean reuseADCredentials;
	private String sshPortNumber;
	private String sshKeyFileLocation;
	private UserPassword sshKeyFilePassphrase;
	private Boolean forceUninstall;

	public UserPassword getClientAuthForJob() { if (clientAuthForJob == null) clientAuthForJob = new UserPassword(); return clientAuthForJob; }
	public void setClientAuthForJob(UserPassword clientAuthForJob) { this.clientAuthForJob = clientAuthForJob; }
	public List<ClientInfo> getClientDetails() { if (clientDetails == null) clientDetails = new ArrayList<>(); return clientDetails; }
	public void setClientDetails(List<ClientInfo> clientDetails) { this.clientDetails = clientDetails; }
	public ClientDiscoveryType getDiscoveryType() { return discoveryType; }
	public void setDiscoveryType(ClientDiscoveryType discoveryType) { this.discoveryType = discoveryType; }
	public InstallOSType getInstallOSType() { return installOSType; }
	public void setInstallOSType(InstallOSType installOSType) { this.installOSType = installOSType; }
	public ClientSetup getInstallerOption() { if (installerOption == null) installerOption = new ClientSetup(); return installerOption; }
	public void setInstallerOption(ClientSetup installerOption) { this.installerOption = installerOption; }
	public CredentialEntity getCredential() { return credential; }
	public void setCredential(CredentialEntity credential) { this.credential = credential; }
	public Boolean getReuseADCredentials() { return reuseADCredentials; }
	public void setReuseADCredentials(Boolean reuseADCredentials) { this.reuseADCredentials = reuseADCredentials; }
	public String getSshPortNumber() { return sshPortNumber; }
	public void setSshPortNumber(String sshPortNumber) { this.sshPortNumber = sshPortNumber; }
	public String getSshKeyFileLocation() { return sshKeyFileLocation; }
	public void setSshKeyFileLocation(String sshKeyFileLocation) { this.sshKeyFileLocation = sshKeyFileLocation; }
	public UserPassword getSshKeyFilePassphrase() { return sshKeyFilePassphrase; }
	public void setSshKeyFilePassphrase(UserPassword sshKeyFilePassphrase) { this.sshKeyFilePassphrase = sshKeyFilePassphrase; }
	public Boolean getForceUninstall() { return forceUninstall; }
	public void setForceUninstall(Boolean forceUninstall) { this.forceUninstall = forceUninstall; }
}
