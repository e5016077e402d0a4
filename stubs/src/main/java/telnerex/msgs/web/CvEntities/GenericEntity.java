/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class GenericEntity {
	private EntityType _type_;
	private CommCellType type;
	private Integer commCellId;
	private Integer clientId;
	private String clientName;
	private Integer clientGroupId;
	private String clientGroupName;
	private Integer applicationId;
	private Integer instanceId;
	private Integer backupsetId;
	private Integer subclientId;
	private Boolean clientSidePackage;
	private Boolean consumeLicense;
	private Integer srmReportSet;
	private Integer srmReportType;
	private String commCellName;
	private String hostName;
	private String entityTypeName;
	private String appName;
	private String backupsetName;
	private String instanceName;
	private String subclientName;
	private Integer mediaAgentId;
	private String mediaAgentName;

	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public CommCellType getType() { return type; }
	public void setType(CommCellType type) { this.type = type; }
	public Integer getCommCellId() { return commCellId; }
	public void setCommCellId(Integer commCellId) { this.commCellId = commCellId; }
	public Integer getClientId() { return getClientId(true); }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public Integer getClientGroupId() { return getClientGroupId(true); }
	public void setClientGroupId(Integer clientGroupId) { this.clientGroupId = clientGroupId; }
	public String getClientGroupName() { return clientGroupName; }
	public void setClientGroupName(String clientGroupName) { this.clientGroupName = clientGroupName; }
	public int getApplicationId() { return applicationId == null ? 0 : applicationId; }
	public void setApplicationId(Integer applicationId) { this.applicationId = applicationId; }
	public Integer getInstanceId() { return instanceId; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
	public Integer getBackupsetId() { return backupsetId; }
	public void setBackupsetId(Integer backupsetId) { this.backupsetId = backupsetId; }
	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public Boolean getClientSidePackage() { return clientSidePackage; }
	public void setClientSidePackage(Boolean clientSidePackage) { this.clientSidePackage = clientSidePackage; }
	public Boolean getConsumeLicense() { return consumeLicense; }
	public void setConsumeLicense(Boolean consumeLicense) { this.consumeLicense = consumeLicense; }
	public Integer getSrmReportSet() { return srmReportSet; }
	public void setSrmReportSet(Integer srmReportSet) { this.srmReportSet = srmReportSet; }
	public Integer getSrmReportType() { return srmReportType; }
	public void setSrmReportType(Integer srmReportType) { this.srmReportType = srmReportType; }
	public Integer getClientId(boolean useDefault) { return useDefault && clientId == null ? 0 : clientId; }
	public Integer getClientGroupId(boolean useDefault) { return useDefault && clientGroupId == null ? 0 : clientGroupId; }
	public String getCommCellName() { return commCellName; }
	public void setCommCellName(String commCellName) { this.commCellName = commCellName; }
	public String getHostName() { return getHostName(true); }
	public String getHostName(boolean useDefault) { return useDefault && hostName == null ? "" : hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public String getEntityTypeName() { return getEntityTypeName(true); }
	public String getEntityTypeName(boolean useDefault) { return useDefault && entityTypeName == null ? "" : entityTypeName; }
	public void setEntityTypeName(String entityTypeName) { this.entityTypeName = entityTypeName; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setBackupsetName(String backupsetName) { this.backupsetName = backupsetName; }
	public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
	public String getSubclientName() { return subclientName; }
	public void setSubclientName(String subclientName) { this.subclientName = subclientName; }
	public Integer getMediaAgentId() { return mediaAgentId; }
	public void setMediaAgentId(Integer mediaAgentId) { this.mediaAgentId = mediaAgentId; }
	public String getMediaAgentName() { return mediaAgentName; }
	public void setMediaAgentName(String mediaAgentName) { this.mediaAgentName = mediaAgentName; }
}
