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
}
