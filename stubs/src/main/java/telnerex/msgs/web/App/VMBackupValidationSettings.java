/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.VMAllocationPolicyEntity;

public class VMBackupValidationSettings {
	private Boolean isAppValidationEnabled;
	private Integer backupValidationThreadCount;
	private Long taskId;
	private Boolean useSourceVMEsxToMount;
	private VMAllocationPolicyEntity vmallocPolicy;
	private ValidationApp customApp;
	private Boolean runAsDevTestGroup;
	private UserPassword uncScriptImpersonateUser;

	public Boolean getIsAppValidationEnabled() { return isAppValidationEnabled; }
	public void setIsAppValidationEnabled(Boolean isAppValidationEnabled) { this.isAppValidationEnabled = isAppValidationEnabled; }
	public Integer getBackupValidationThreadCount() { return backupValidationThreadCount; }
	public void setBackupValidationThreadCount(Integer backupValidationThreadCount) { this.backupValidationThreadCount = backupValidationThreadCount; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Boolean getUseSourceVMEsxToMount() { return useSourceVMEsxToMount; }
	public void setUseSourceVMEsxToMount(Boolean useSourceVMEsxToMount) { this.useSourceVMEsxToMount = useSourceVMEsxToMount; }
	public VMAllocationPolicyEntity getVmallocPolicy() { if (vmallocPolicy == null) vmallocPolicy = new VMAllocationPolicyEntity(); return vmallocPolicy; }
	public void setVmallocPolicy(VMAllocationPolicyEntity vmallocPolicy) { this.vmallocPolicy = vmallocPolicy; }
	public ValidationApp getCustomApp() { if (customApp == null) customApp = new ValidationApp(); return customApp; }
	public void setCustomApp(ValidationApp customApp) { this.customApp = customApp; }
	public Boolean getRunAsDevTestGroup() { return runAsDevTestGroup; }
	public void setRunAsDevTestGroup(Boolean runAsDevTestGroup) { this.runAsDevTestGroup = runAsDevTestGroup; }
	public UserPassword getUncScriptImpersonateUser() { if (uncScriptImpersonateUser == null) uncScriptImpersonateUser = new UserPassword(); return uncScriptImpersonateUser; }
	public void setUncScriptImpersonateUser(UserPassword uncScriptImpersonateUser) { this.uncScriptImpersonateUser = uncScriptImpersonateUser; }
}
