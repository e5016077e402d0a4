/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class BackupOption {
	private BackupLevel backupLevel;
	private Boolean autoConvertBackupLevel;
	private Integer daysBetweenSyntheticBackup;
	private MediaOption mediaOpt;

	public BackupLevel getBackupLevel() { return backupLevel; }
	public void setBackupLevel(BackupLevel backupLevel) { this.backupLevel = backupLevel; }
	public Boolean getAutoConvertBackupLevel() { return autoConvertBackupLevel; }
	public void setAutoConvertBackupLevel(Boolean autoConvertBackupLevel) { this.autoConvertBackupLevel = autoConvertBackupLevel; }
	public Integer getDaysBetweenSyntheticBackup() { return daysBetweenSyntheticBackup == null ? 0 : daysBetweenSyntheticBackup; }
	public void setDaysBetweenSyntheticBackup(Integer daysBetweenSyntheticBackup) { this.daysBetweenSyntheticBackup = daysBetweenSyntheticBackup; }
	public MediaOption getMediaOpt() { if (mediaOpt == null) mediaOpt = new MediaOption(); return mediaOpt; }
}
