/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class JobOption {
	private BackupOption backupOpts;
	private String workflowJobOptions;

	public BackupOption getBackupOpts() { if (backupOpts == null) backupOpts = new BackupOption(); return backupOpts; }
	public void setBackupOpts(BackupOption backupOpts) { this.backupOpts = backupOpts; }
	public String getWorkflowJobOptions() { return workflowJobOptions; }
	public void setWorkflowJobOptions(String workflowJobOptions) { this.workflowJobOptions = workflowJobOptions; }
}
