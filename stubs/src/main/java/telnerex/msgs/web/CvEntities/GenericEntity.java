/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class GenericEntity {
	private EntityType _type_;
	private Integer clientId;
	private String clientName;
	private Integer clientGroupId;
	private String clientGroupName;
	private Integer instanceId;
	private Integer applicationId;
	private Integer mediaAgentId;
	private String mediaAgentName;
	private String entityTypeName;
	private Boolean clientSidePackage;
	private Boolean consumeLicense;
	private CommCellType type;
	private String commCellName;
	private Integer commCellId;
	private String hostName;
	private String appName;
	private Integer backupsetId;
	private String backupsetName;
	private String instanceName;
	private Integer subclientId;
	private String subclientName;

	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public Integer getClientId() { return clientId == null ? 0 : clientId; }
	public Integer getClientId(boolean orDefault) { return orDefault ? getClientId() : clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public Integer getClientGroupId() { return clientGroupId == null ? 0 : clientGroupId; }
	public Integer getClientGroupId(boolean orDefault) { return orDefault ? getClientGroupId() : clientGroupId; }
	public void setClientGroupId(Integer clientGroupId) { this.clientGroupId = clientGroupId; }
	public String getClientGroupName() { return clientGroupName; }
	public void setClientGroupName(String clientGroupName) { this.clientGroupName = clientGroupName; }
	public Integer getInstanceId() { return instanceId; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
	public Integer getApplicationId() { return applicationId; }
	public void setApplicationId(Integer applicationId) { this.applicationId = applicationId; }
	public Integer getMediaAgentId() { return mediaAgentId; }
	public void setMediaAgentId(Integer mediaAgentId) { this.mediaAgentId = mediaAgentId; }
	public String getMediaAgentName() { return mediaAgentName; }
	public void setMediaAgentName(String mediaAgentName) { this.mediaAgentName = mediaAgentName; }
	public String getEntityTypeName() { return entityTypeName; }
	public void setEntityTypeName(String entityTypeName) { this.entityTypeName = entityTypeName; }
	public Boolean getClientSidePackage() { return clientSidePackage; }
	public void setClientSidePackage(Boolean clientSidePackage) { this.clientSidePackage = clientSidePackage; }
	public Boolean getConsumeLicense() { return consumeLicense; }
	public void setConsumeLicense(Boolean consumeLicense) { this.consumeLicense = consumeLicense; }
	public CommCellType getType() { return type; }
	public void setType(CommCellType type) { this.type = type; }
	public String getCommCellName() { return commCellName; }
	public void setCommCellName(String commCellName) { this.commCellName = commCellName; }
	public Integer getCommCellId() { return commCellId; }
	public void setCommCellId(Integer commCellId) { this.commCellId = commCellId; }
	public String getHostName() { return getHostName(true); }
	public String getHostName(boolean useDefault) { return useDefault && hostName == null ? "" : hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public String getEntityTypeName(boolean orDefault) { return entityTypeName; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setBackupsetId(Integer backupsetId) { this.backupsetId = backupsetId; }
	public void setBackupsetName(String backupsetName) { this.backupsetName = backupsetName; }
	public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public String getSubclientName() { return subclientName; }
	public void setSubclientName(String subclientName) { this.subclientName = subclientName; }
}
