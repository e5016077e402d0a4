/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class FirewallInstall {
	private Boolean enableFirewallConfig;
	private Integer firewallConnectionType;
	private Integer portNumber;

	public Boolean getEnableFirewallConfig() { return enableFirewallConfig; }
	public void setEnableFirewallConfig(Boolean enableFirewallConfig) { this.enableFirewallConfig = enableFirewallConfig; }
	public Integer getFirewallConnectionType() { return firewallConnectionType; }
	public void setFirewallConnectionType(Integer firewallConnectionType) { this.firewallConnectionType = firewallConnectionType; }
	public Integer getPortNumber() { return portNumber; }
	public void setPortNumber(Integer portNumber) { this.portNumber = portNumber; }
}
