/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class GResultItem {
	private String resultItemID;
	private String documentId;
	private Integer restoreStatus;
	private String filePath;
	private String fileName;
	private Integer clientId;
	private String clientName;
	private NameValueMaps customProperties;
	private Integer appType;
	private Integer appId;
	private String turboGuid;
	private Integer commcellNo;
	private Long aFileId;
	private Long aFileOffset;
	private Long modifiedTime;

	public String getResultItemID() { return resultItemID; }
	public void setResultItemID(String resultItemID) { this.resultItemID = resultItemID; }
	public String getDocumentId() { return documentId; }
	public String getDocumentId(boolean create) { return create ? getDocumentId() : documentId; }
	public void setDocumentId(String documentId) { this.documentId = documentId; }
	public Integer getRestoreStatus() { return restoreStatus; }
	public Integer getRestoreStatus(boolean create) { return create ? getRestoreStatus() : restoreStatus; }
	public void setRestoreStatus(Integer restoreStatus) { this.restoreStatus = restoreStatus; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public Integer getClientId() { return clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public NameValueMaps getCustomProperties() { if (customProperties == null) customProperties = new NameValueMaps(); return customProperties; }
	public void setAppType(Integer appType) { this.appType = appType; }
	public void setAppId(Integer appId) { this.appId = appId; }
	public void setTurboGuid(String turboGuid) { this.turboGuid = turboGuid; }
	public void setCommcellNo(Integer commcellNo) { this.commcellNo = commcellNo; }
	public void setAFileId(Long aFileId) { this.aFileId = aFileId; }
	public void setAFileOffset(Long aFileOffset) { this.aFileOffset = aFileOffset; }
	public void setModifiedTime(Long modifiedTime) { this.modifiedTime = modifiedTime; }
}
