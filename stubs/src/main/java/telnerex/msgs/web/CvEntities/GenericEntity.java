/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class GenericEntity {
	private EntityType _type_;
	private String entityTypeName;
	private Integer clientId;
	private Integer subclientId;

	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public String getEntityTypeName() { return entityTypeName; }
	public void setEntityTypeName(String entityTypeName) { this.entityTypeName = entityTypeName; }
	public Integer getClientId() { return clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
}
