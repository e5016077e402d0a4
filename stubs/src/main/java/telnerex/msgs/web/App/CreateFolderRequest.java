/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.ClientEntity;

public class CreateFolderRequest {
	private ClientEntity clientEntity;
	private String path;
	private CloudAppsBrowseProperties cloudAppsProperties;
	private DistributedAppsBrowseProperties distAppsProperties;

	public ClientEntity getClientEntity() { if (clientEntity == null) clientEntity = new ClientEntity(); return clientEntity; }
	public void setClientEntity(ClientEntity clientEntity) { this.clientEntity = clientEntity; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public CloudAppsBrowseProperties getCloudAppsProperties() { if (cloudAppsProperties == null) cloudAppsProperties = new CloudAppsBrowseProperties(); return cloudAppsProperties; }
	public void setCloudAppsProperties(CloudAppsBrowseProperties cloudAppsProperties) { this.cloudAppsProperties = cloudAppsProperties; }
	public DistributedAppsBrowseProperties getDistAppsProperties() { if (distAppsProperties == null) distAppsProperties = new DistributedAppsBrowseProperties(); return distAppsProperties; }
	public void setDistAppsProperties(DistributedAppsBrowseProperties distAppsProperties) { this.distAppsProperties = distAppsProperties; }
}
