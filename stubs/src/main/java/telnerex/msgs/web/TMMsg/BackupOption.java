/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class BackupOption {
	private BackupLevel backupLevel;
	private IncrementalLevel incLevel;
	private Boolean runIncrementalBackup;
	private Boolean isSpHasInLineCopy;
	private VSABkpOption vsaBackupOptions;
	private Boolean autoConvertBackupLevel;
	private Integer daysBetweenSyntheticBackup;
	private MediaOption mediaOpt;

	public BackupLevel getBackupLevel() { return backupLevel; }
	public void setBackupLevel(BackupLevel backupLevel) { this.backupLevel = backupLevel; }
	public IncrementalLevel getIncLevel() { return incLevel; }
	public void setIncLevel(IncrementalLevel incLevel) { this.incLevel = incLevel; }
	public Boolean getRunIncrementalBackup() { return runIncrementalBackup; }
	public void setRunIncrementalBackup(Boolean runIncrementalBackup) { this.runIncrementalBackup = runIncrementalBackup; }
	public Boolean getIsSpHasInLineCopy() { return isSpHasInLineCopy; }
	public void setIsSpHasInLineCopy(Boolean isSpHasInLineCopy) { this.isSpHasInLineCopy = isSpHasInLineCopy; }
	public VSABkpOption getVsaBackupOptions() { if (vsaBackupOptions == null) vsaBackupOptions = new VSABkpOption(); return vsaBackupOptions; }
	public void setVsaBackupOptions(VSABkpOption vsaBackupOptions) { this.vsaBackupOptions = vsaBackupOptions; }
	public Boolean getAutoConvertBackupLevel() { return autoConvertBackupLevel; }
	public void setAutoConvertBackupLevel(Boolean autoConvertBackupLevel) { this.autoConvertBackupLevel = autoConvertBackupLevel; }
	public Integer getDaysBetweenSyntheticBackup() { return daysBetweenSyntheticBackup == null ? 0 : daysBetweenSyntheticBackup; }
	public void setDaysBetweenSyntheticBackup(Integer daysBetweenSyntheticBackup) { this.daysBetweenSyntheticBackup = daysBetweenSyntheticBackup; }
	public MediaOption getMediaOpt() { if (mediaOpt == null) mediaOpt = new MediaOption(); return mediaOpt; }
}
