/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.PlanEntity;

public class UpdateOption {
	private InvokedFrom invokeLevel;
	private Integer commcellId;
	private Boolean ignoreRunningJobs;
	private List<Integer> clientId;
	private List<Integer> clientGroup;
	private Long installUpdateOptions;
	private InstallUpdatesJobType installUpdatesJobType;
	private Boolean rebootClient;
	private Boolean runDBMaintenance;
	private List<GenericEntity> clientAndClientGroups;
	private Boolean updateClientAfterInstallation;
	private PlanEntity plan;
	private Boolean isHotfixesDownload;
	private Boolean isSpDelayedDays;
	private Boolean isSpName;
	private String spName;
	private Boolean copySoftwareAndUpdates;
	private Boolean copyUpdates;
	private Boolean majorOnly;
	private DownloadUpdatesJobOptions downloadUpdatesJobOptions;
	private Boolean sameVersion;

	public InvokedFrom getInvokeLevel() { return invokeLevel; }
	public void setInvokeLevel(InvokedFrom invokeLevel) { this.invokeLevel = invokeLevel; }
	public Integer getCommcellId() { return commcellId; }
	public void setCommcellId(Integer commcellId) { this.commcellId = commcellId; }
	public Boolean getIgnoreRunningJobs() { return ignoreRunningJobs; }
	public void setIgnoreRunningJobs(Boolean ignoreRunningJobs) { this.ignoreRunningJobs = ignoreRunningJobs; }
	public List<Integer> getClientId() { if (clientId == null) clientId = new ArrayList<>(); return clientId; }
	public void setClientId(List<Integer> clientId) { this.clientId = clientId; }
	public List<Integer> getClientGroup() { if (clientGroup == null) clientGroup = new ArrayList<>(); return clientGroup; }
	public void setClientGroup(List<Integer> clientGroup) { this.clientGroup = clientGroup; }
	public Long getInstallUpdateOptions() { return installUpdateOptions; }
	public void setInstallUpdateOptions(Long installUpdateOptions) { this.installUpdateOptions = installUpdateOptions; }
	public InstallUpdatesJobType getInstallUpdatesJobType() { if (installUpdatesJobType == null) installUpdatesJobType = new InstallUpdatesJobType(); return installUpdatesJobType; }
	public void setInstallUpdatesJobType(InstallUpdatesJobType installUpdatesJobType) { this.installUpdatesJobType = installUpdatesJobType; }
	public Boolean getRebootClient() { return rebootClient; }
	public void setRebootClient(Boolean rebootClient) { this.rebootClient = rebootClient; }
	public Boolean getRunDBMaintenance() { return runDBMaintenance; }
	public void setRunDBMaintenance(Boolean runDBMaintenance) { this.runDBMaintenance = runDBMaintenance; }
	public List<GenericEntity> getClientAndClientGroups() { if (clientAndClientGroups == null) clientAndClientGroups = new ArrayList<>(); return clientAndClientGroups; }
	public void setClientAndClientGroups(List<GenericEntity> clientAndClientGroups) { this.clientAndClientGroups = clientAndClientGroups; }
	public Boolean getUpdateClientAfterInstallation() { return updateClientAfterInstallation; }
	public void setUpdateClientAfterInstallation(Boolean updateClientAfterInstallation) { this.updateClientAfterInstallation = updateClientAfterInstallation; }
	public PlanEntity getPlan() { if (plan == null) plan = new PlanEntity(); return plan; }
	public void setPlan(PlanEntity plan) { this.plan = plan; }
	public Boolean getIsHotfixesDownload() { return isHotfixesDownload; }
	public void setIsHotfixesDownload(Boolean isHotfixesDownload) { this.isHotfixesDownload = isHotfixesDownload; }
	public Boolean getIsSpDelayedDays() { return isSpDelayedDays; }
	public void setIsSpDelayedDays(Boolean isSpDelayedDays) { this.isSpDelayedDays = isSpDelayedDays; }
	public Boolean getIsSpName() { return isSpName; }
	public void setIsSpName(Boolean isSpName) { this.isSpName = isSpName; }
	public String getSpName() { return spName; }
	public void setSpName(String spName) { this.spName = spName; }
	public Boolean getCopySoftwareAndUpdates() { return copySoftwareAndUpdates; }
	public void setCopySoftwareAndUpdates(Boolean copySoftwareAndUpdates) { this.copySoftwareAndUpdates = copySoftwareAndUpdates; }
	public Boolean getCopyUpdates() { return copyUpdates; }
	public void setCopyUpdates(Boolean copyUpdates) { this.copyUpdates = copyUpdates; }
	public Boolean getMajorOnly() { return majorOnly; }
	public void setMajorOnly(Boolean majorOnly) { this.majorOnly = majorOnly; }
	public DownloadUpdatesJobOptions getDownloadUpdatesJobOptions() { if (downloadUpdatesJobOptions == null) downloadUpdatesJobOptions = new DownloadUpdatesJobOptions(); return downloadUpdatesJobOptions; }
	public void setDownloadUpdatesJobOptions(DownloadUpdatesJobOptions downloadUpdatesJobOptions) { this.downloadUpdatesJobOptions = downloadUpdatesJobOptions; }
	public Boolean getSameVersion() { return sameVersion; }
	public void setSameVersion(Boolean sameVersion) { this.sameVersion = sameVersion; }
}
