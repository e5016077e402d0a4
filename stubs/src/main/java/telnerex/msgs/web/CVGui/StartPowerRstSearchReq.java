/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

import telnerex.msgs.web.CvEntities.CVTimeRange;

public class StartPowerRstSearchReq {
	private Integer backupSetId;
	private Integer appType;
	private Integer searchId;
	private Boolean restoreDeletedFiles;
	private CVTimeRange timeRange;

	public void setBackupSetId(Integer backupSetId) { this.backupSetId = backupSetId; }
	public void setAppType(Integer appType) { this.appType = appType; }
	public Integer getSearchId() { return searchId; }
	public void setSearchId(Integer searchId) { this.searchId = searchId; }
	public void setRestoreDeletedFiles(Boolean restoreDeletedFiles) { this.restoreDeletedFiles = restoreDeletedFiles; }
	public void setTimeRange(CVTimeRange timeRange) { this.timeRange = timeRange; }
}
