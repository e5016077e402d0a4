/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CvEntities.GenericEntity;

public class ClientThirdPartyAppProp {
	private String appName;
	private String appKey;
	private ThirdPartyAppType appType;
	private Boolean isEnabled;
	private Integer flags;
	private String appToken;
	private String appSecret;
	private Integer createAsCompanyId;
	private NameValueMaps props;
	private List<GenericEntity> assocTree;
	private List<IdentityServerAssociation> associations;
	private List<NameValueMap> attributeMappings;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public ThirdPartyAppType getAppType() { return appType; }
	public void setAppType(ThirdPartyAppType appType) { this.appType = appType; }
	public Boolean getIsEnabled() { return isEnabled; }
	public void setIsEnabled(Boolean isEnabled) { this.isEnabled = isEnabled; }
	public Integer getFlags() { return flags; }
	public void setFlags(Integer flags) { this.flags = flags; }
	public String getAppToken() { return appToken; }
	public void setAppToken(String appToken) { this.appToken = appToken; }
	public String getAppSecret() { return appSecret; }
	public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
	public Integer getCreateAsCompanyId() { return createAsCompanyId; }
	public void setCreateAsCompanyId(Integer createAsCompanyId) { this.createAsCompanyId = createAsCompanyId; }
	public NameValueMaps getProps() { if (props == null) props = new NameValueMaps(); return props; }
	public NameValueMaps getProps(boolean create) { return create ? getProps() : props; }
	public void setProps(NameValueMaps props) { this.props = props; }
	public List<GenericEntity> getAssocTree() { if (assocTree == null) assocTree = new ArrayList<>(); return assocTree; }
	public void setAssocTree(List<GenericEntity> assocTree) { this.assocTree = assocTree; }
	public List<IdentityServerAssociation> getAssociations() { if (associations == null) associations = new ArrayList<>(); return associations; }
	public void setAssociations(List<IdentityServerAssociation> associations) { this.associations = associations; }
	public List<NameValueMap> getAttributeMappings() { if (attributeMappings == null) attributeMappings = new ArrayList<>(); return attributeMappings; }
	public void setAttributeMappings(List<NameValueMap> attributeMappings) { this.attributeMappings = attributeMappings; }
}
