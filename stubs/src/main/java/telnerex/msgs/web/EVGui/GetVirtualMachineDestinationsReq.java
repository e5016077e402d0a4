/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.InstanceEntity;

public class GetVirtualMachineDestinationsReq {
	private String browseHost;
	private VMBrowseReqType browseReqType;
	private InstanceEntity instanceEntity;
	private Boolean includeVMs;
	private String esxServerName;
	private UserPassword userPassword;
	private String browseDatastore;
	private String filterSet;

	public String getBrowseHost() { return browseHost; }
	public void setBrowseHost(String browseHost) { this.browseHost = browseHost; }
	public VMBrowseReqType getBrowseReqType() { return browseReqType; }
	public void setBrowseReqType(VMBrowseReqType browseReqType) { this.browseReqType = browseReqType; }
	public InstanceEntity getInstanceEntity() { if (instanceEntity == null) instanceEntity = new InstanceEntity(); return instanceEntity; }
	public void setInstanceEntity(InstanceEntity instanceEntity) { this.instanceEntity = instanceEntity; }
	public Boolean getIncludeVMs() { return includeVMs; }
	public void setIncludeVMs(Boolean includeVMs) { this.includeVMs = includeVMs; }
	public String getEsxServerName() { return esxServerName; }
	public void setEsxServerName(String esxServerName) { this.esxServerName = esxServerName; }
	public UserPassword getUserPassword() { if (userPassword == null) userPassword = new UserPassword(); return userPassword; }
	public void setUserPassword(UserPassword userPassword) { this.userPassword = userPassword; }
	public String getBrowseDatastore() { return browseDatastore; }
	public void setBrowseDatastore(String browseDatastore) { this.browseDatastore = browseDatastore; }
	public String getFilterSet() { return filterSet; }
	public void setFilterSet(String filterSet) { this.filterSet = filterSet; }
}
