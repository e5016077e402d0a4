/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class JobOption {
	private CommonOpts commonOpts;
	private BackupOption backupOpts;
	private AdminOption adminOpts;
	private RestoreOptions restoreOptions;
	private String workflowJobOptions;

	public CommonOpts getCommonOpts() { if (commonOpts == null) commonOpts = new CommonOpts(); return commonOpts; }
	public void setCommonOpts(CommonOpts commonOpts) { this.commonOpts = commonOpts; }
	public BackupOption getBackupOpts() { if (backupOpts == null) backupOpts = new BackupOption(); return backupOpts; }
	public void setBackupOpts(BackupOption backupOpts) { this.backupOpts = backupOpts; }
	public AdminOption getAdminOpts() { if (adminOpts == null) adminOpts = new AdminOption(); return adminOpts; }
	public void setAdminOpts(AdminOption adminOpts) { this.adminOpts = adminOpts; }
	public RestoreOptions getRestoreOptions() { if (restoreOptions == null) restoreOptions = new RestoreOptions(); return restoreOptions; }
	public void setRestoreOptions(RestoreOptions restoreOptions) { this.restoreOptions = restoreOptions; }
	public String getWorkflowJobOptions() { return workflowJobOptions; }
	public void setWorkflowJobOptions(String workflowJobOptions) { this.workflowJobOptions = workflowJobOptions; }
}
