/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class InstallerFlags {
	private Boolean forceReboot;
	private String unixGroup;
	private Integer unixGroupAccess;
	private Integer unixOtherAccess;
	private Boolean overrideClientInfo;
	private Boolean addToFirewallExclusion;
	private Boolean disableOSFirewall;
	private FirewallInstall firewallInstall;
	private Boolean ignoreJobsRunning;
	private Boolean install32Base;
	private Boolean killBrowserProcesses;
	private Boolean restoreOnlyAgents;
	private Boolean skipClientsOfCS;
	private Boolean stopOracleServices;

	public Boolean getForceReboot() { return forceReboot; }
	public void setForceReboot(Boolean forceReboot) { this.forceReboot = forceReboot; }
	public String getUnixGroup() { return unixGroup; }
	public void setUnixGroup(String unixGroup) { this.unixGroup = unixGroup; }
	public Integer getUnixGroupAccess() { return unixGroupAccess; }
	public void setUnixGroupAccess(Integer unixGroupAccess) { this.unixGroupAccess = unixGroupAccess; }
	public Integer getUnixOtherAccess() { return unixOtherAccess; }
	public void setUnixOtherAccess(Integer unixOtherAccess) { this.unixOtherAccess = unixOtherAccess; }
	public Boolean getOverrideClientInfo() { return overrideClientInfo; }
	public void setOverrideClientInfo(Boolean overrideClientInfo) { this.overrideClientInfo = overrideClientInfo; }
	public Boolean getAddToFirewallExclusion() { return addToFirewallExclusion; }
	public void setAddToFirewallExclusion(Boolean addToFirewallExclusion) { this.addToFirewallExclusion = addToFirewallExclusion; }
	public Boolean getDisableOSFirewall() { return disableOSFirewall; }
	public void setDisableOSFirewall(Boolean disableOSFirewall) { this.disableOSFirewall = disableOSFirewall; }
	public FirewallInstall getFirewallInstall() { if (firewallInstall == null) firewallInstall = new FirewallInstall(); return firewallInstall; }
	public void setFirewallInstall(FirewallInstall firewallInstall) { this.firewallInstall = firewallInstall; }
	public Boolean getIgnoreJobsRunning() { return ignoreJobsRunning; }
	public void setIgnoreJobsRunning(Boolean ignoreJobsRunning) { this.ignoreJobsRunning = ignoreJobsRunning; }
	public Boolean getInstall32Base() { return install32Base; }
	public void setInstall32Base(Boolean install32Base) { this.install32Base = install32Base; }
	public Boolean getKillBrowserProcesses() { return killBrowserProcesses; }
	public void setKillBrowserProcesses(Boolean killBrowserProcesses) { this.killBrowserProcesses = killBrowserProcesses; }
	public Boolean getRestoreOnlyAgents() { return restoreOnlyAgents; }
	public void setRestoreOnlyAgents(Boolean restoreOnlyAgents) { this.restoreOnlyAgents = restoreOnlyAgents; }
	public Boolean getSkipClientsOfCS() { return skipClientsOfCS; }
	public void setSkipClientsOfCS(Boolean skipClientsOfCS) { this.skipClientsOfCS = skipClientsOfCS; }
	public Boolean getStopOracleServices() { return stopOracleServices; }
	public void setStopOracleServices(Boolean stopOracleServices) { this.stopOracleServices = stopOracleServices; }
}
