/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class InstallUpdatesJobType {
	private Boolean installUpdates;
	private Boolean upgradeClients;
	private PatchInstallType installType;

	public Boolean getInstallUpdates() { return installUpdates; }
	public void setInstallUpdates(Boolean installUpdates) { this.installUpdates = installUpdates; }
	public Boolean getUpgradeClients() { return upgradeClients; }
	public void setUpgradeClients(Boolean upgradeClients) { this.upgradeClients = upgradeClients; }
	public PatchInstallType getInstallType() { return installType; }
	public void setInstallType(PatchInstallType installType) { this.installType = installType; }
}
