/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class ClientEntity {
	private Integer clientId;
	private String clientName;
	private EntityType _type_;
	private String displayName;
	private String hostName;
	private EntityBaseInfo entityInfo;

	public Integer getClientId() { return clientId == null ? 0 : clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public Integer getClientId(boolean orDefault) { return orDefault ? getClientId() : clientId; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public EntityBaseInfo getEntityInfo() { if (entityInfo == null) entityInfo = new EntityBaseInfo(); return entityInfo; }
	public void setEntityInfo(EntityBaseInfo entityInfo) { this.entityInfo = entityInfo; }
}
