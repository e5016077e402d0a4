/*
 * Carries one download request into DownloadItemQueue.addDownloadItem. That method reads the
 * selection, client, VM GUID, app type, formatted time range, copy precedence, backup set id and
 * deleted-files flag from it. The class has plain accessors and does no validation.
 */
package telnerex.web.download;

import telnerex.msgs.web.databrowse.BrowseData;

import java.util.List;

public class DownloadParam {

	/**
	 * addDownloadItem reads size() and element 0, so this must be non-null and non-empty. For
	 * example, one directory entry already marks the download as multi-file.
	 */
	private List<BrowseData> dataResultSet;
	/**
	 * Read only when appType is 106, where it selects the VM items and is stored on the
	 * DownloadItem.
	 */
	private String vmGUID;
	/**
	 * The queue copies only the Integer formatted values into the DownloadItem, not these strings.
	 */
	private String fromTime;
	private String toTime;
	private Integer fromTimeFormatted;
	private Integer toTimeFormatted;
	private String copyPrecedence;
	private Integer clientId;
	private String clientName;
	private Integer backupsetId;
	/**
	 * Compared with 106 after unboxing, so it must be set before addDownloadItem or a
	 * NullPointerException is thrown.
	 */
	private Integer appType;
	private boolean downloadDeletedFiles;
	
	public List<BrowseData> getDataResultSet() {
		return dataResultSet;
	}
	public void setDataResultSet(List<BrowseData> dataResultSet) {
		this.dataResultSet = dataResultSet;
	}
	public String getVmGUID() {
		return vmGUID;
	}
	public Integer getAppType() {
		return appType;
	}
	public void setAppType(Integer appType) {
		this.appType = appType;
	}
	public void setVmGUID(String vmGUID) {
		this.vmGUID = vmGUID;
	}
	public String getFromTime() {
		return fromTime;
	}
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}
	public String getToTime() {
		return toTime;
	}
	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
	public Integer getFromTimeFormatted() {
		return fromTimeFormatted;
	}
	public void setFromTimeFormatted(Integer fromTimeFormatted) {
		this.fromTimeFormatted = fromTimeFormatted;
	}
	public Integer getToTimeFormatted() {
		return toTimeFormatted;
	}
	public void setToTimeFormatted(Integer toTimeFormatted) {
		this.toTimeFormatted = toTimeFormatted;
	}
	public String getCopyPrecedence() {
		return copyPrecedence;
	}
	public void setCopyPrecedence(String copyPrecedence) {
		this.copyPrecedence = copyPrecedence;
	}
	public Integer getClientId() {
		return clientId;
	}
	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public Integer getBackupsetId() {
		return backupsetId;
	}
	public void setBackupsetId(Integer backupsetId) {
		this.backupsetId = backupsetId;
	}
	public boolean isDownloadDeletedFiles() {
		return downloadDeletedFiles;
	}
	public void setDownloadDeletedFiles(boolean downloadDeletedFiles) {
		this.downloadDeletedFiles = downloadDeletedFiles;
	}
}
