/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.CredentialEntity;

public class SubClientCommonProp {
	private Long numberOfBackupStreams;
	private SnapCopyInfo snapCopyInfo;
	private Boolean isSnapbackupEnabled;
	private VMBackupValidationSettings vmBackupValidationSettings;
	private CredentialEntity guestCredentialinfo;
	private Integer jobStartTime;
	private Boolean enableBackup;
	private StorageDevice storageDevice;
	private String description;

	public Long getNumberOfBackupStreams() { return numberOfBackupStreams; }
	public void setNumberOfBackupStreams(Long numberOfBackupStreams) { this.numberOfBackupStreams = numberOfBackupStreams; }
	public SnapCopyInfo getSnapCopyInfo() { if (snapCopyInfo == null) snapCopyInfo = new SnapCopyInfo(); return snapCopyInfo; }
	public void setSnapCopyInfo(SnapCopyInfo snapCopyInfo) { this.snapCopyInfo = snapCopyInfo; }
	public Boolean getIsSnapbackupEnabled() { return isSnapbackupEnabled; }
	public void setIsSnapbackupEnabled(Boolean isSnapbackupEnabled) { this.isSnapbackupEnabled = isSnapbackupEnabled; }
	public VMBackupValidationSettings getVmBackupValidationSettings() { if (vmBackupValidationSettings == null) vmBackupValidationSettings = new VMBackupValidationSettings(); return vmBackupValidationSettings; }
	public void setVmBackupValidationSettings(VMBackupValidationSettings vmBackupValidationSettings) { this.vmBackupValidationSettings = vmBackupValidationSettings; }
	public CredentialEntity getGuestCredentialinfo() { if (guestCredentialinfo == null) guestCredentialinfo = new CredentialEntity(); return guestCredentialinfo; }
	public void setGuestCredentialinfo(CredentialEntity guestCredentialinfo) { this.guestCredentialinfo = guestCredentialinfo; }
	public Integer getJobStartTime() { return jobStartTime; }
	public void setJobStartTime(Integer jobStartTime) { this.jobStartTime = jobStartTime; }
	public Boolean getEnableBackup() { return enableBackup; }
	public void setEnableBackup(Boolean enableBackup) { this.enableBackup = enableBackup; }
	public StorageDevice getStorageDevice() { if (storageDevice == null) storageDevice = new StorageDevice(); return storageDevice; }
	public void setStorageDevice(StorageDevice storageDevice) { this.storageDevice = storageDevice; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
