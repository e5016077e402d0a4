/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class GenericEntity {
	private Boolean clientSidePackage;
	private Boolean consumeLicense;
	private Integer srmReportSet;
	private Integer srmReportType;
	private Integer userId;
	private Integer userGroupId;
	private Integer providerId;
	private String externalGroupName;
	private EntityType _type_;

	public Boolean getClientSidePackage() { return clientSidePackage; }
	public void setClientSidePackage(Boolean clientSidePackage) { this.clientSidePackage = clientSidePackage; }
	public Boolean getConsumeLicense() { return consumeLicense; }
	public void setConsumeLicense(Boolean consumeLicense) { this.consumeLicense = consumeLicense; }
	public Integer getSrmReportSet() { return srmReportSet; }
	public void setSrmReportSet(Integer srmReportSet) { this.srmReportSet = srmReportSet; }
	public Integer getSrmReportType() { return srmReportType; }
	public void setSrmReportType(Integer srmReportType) { this.srmReportType = srmReportType; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
	public Integer getUserGroupId() { return userGroupId; }
	public void setUserGroupId(Integer userGroupId) { this.userGroupId = userGroupId; }
	public Integer getProviderId() { return providerId; }
	public void setProviderId(Integer providerId) { this.providerId = providerId; }
	public String getExternalGroupName() { return externalGroupName; }
	public void setExternalGroupName(String externalGroupName) { this.externalGroupName = externalGroupName; }
	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
}
