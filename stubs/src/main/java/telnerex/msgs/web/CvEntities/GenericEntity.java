/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class GenericEntity {
	private EntityType _type_;
	private String appName;
	private Integer applicationId;
	private Integer backupsetId;
	private String backupsetName;
	private Integer clientId;
	private String clientName;
	private Integer instanceId;
	private String instanceName;
	private Integer subclientId;
	private String subclientName;
	private String entityTypeName;

	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setApplicationId(Integer applicationId) { this.applicationId = applicationId; }
	public void setBackupsetId(Integer backupsetId) { this.backupsetId = backupsetId; }
	public void setBackupsetName(String backupsetName) { this.backupsetName = backupsetName; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
	public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public String getSubclientName() { return subclientName; }
	public void setSubclientName(String subclientName) { this.subclientName = subclientName; }
	public String getEntityTypeName() { return entityTypeName; }
	public void setEntityTypeName(String entityTypeName) { this.entityTypeName = entityTypeName; }
	public Integer getClientId() { return clientId; }
}
