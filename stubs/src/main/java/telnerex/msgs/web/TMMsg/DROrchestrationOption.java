/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import telnerex.msgs.web.CvEntities.VirtualAppEntity;

public class DROrchestrationOption {
	private DROrchestrationType operationType;
	private Boolean initiatedfromMonitor;
	private Boolean deleteDestVmFromHypervisor;
	private DRReplicationInfo replicationInfo;
	private VirtualAppEntity vApp;
	private VirtualServerRestoreOption virtualServerRstOption;
	private DROrchestrationAdvancedOption advancedOptions;

	public DROrchestrationType getOperationType() { if (operationType == null) operationType = new DROrchestrationType(); return operationType; }
	public void setOperationType(DROrchestrationType operationType) { this.operationType = operationType; }
	public Boolean getInitiatedfromMonitor() { return initiatedfromMonitor; }
	public void setInitiatedfromMonitor(Boolean initiatedfromMonitor) { this.initiatedfromMonitor = initiatedfromMonitor; }
	public Boolean getDeleteDestVmFromHypervisor() { return deleteDestVmFromHypervisor; }
	public void setDeleteDestVmFromHypervisor(Boolean deleteDestVmFromHypervisor) { this.deleteDestVmFromHypervisor = deleteDestVmFromHypervisor; }
	public DRReplicationInfo getReplicationInfo() { if (replicationInfo == null) replicationInfo = new DRReplicationInfo(); return replicationInfo; }
	public void setReplicationInfo(DRReplicationInfo replicationInfo) { this.replicationInfo = replicationInfo; }
	public VirtualAppEntity getVApp() { if (vApp == null) vApp = new VirtualAppEntity(); return vApp; }
	public void setVApp(VirtualAppEntity vApp) { this.vApp = vApp; }
	public VirtualServerRestoreOption getVirtualServerRstOption() { if (virtualServerRstOption == null) virtualServerRstOption = new VirtualServerRestoreOption(); return virtualServerRstOption; }
	public void setVirtualServerRstOption(VirtualServerRestoreOption virtualServerRstOption) { this.virtualServerRstOption = virtualServerRstOption; }
	public DROrchestrationAdvancedOption getAdvancedOptions() { if (advancedOptions == null) advancedOptions = new DROrchestrationAdvancedOption(); return advancedOptions; }
	public void setAdvancedOptions(DROrchestrationAdvancedOption advancedOptions) { this.advancedOptions = advancedOptions; }
}
