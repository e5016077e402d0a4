/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.InstanceEntity;

public class InstanceInformation {
	private VirtualServerInstance virtualServerInstance;
	private InstanceEntity instance;
	private CloudAppsInstance cloudAppsInstance;

	public VirtualServerInstance getVirtualServerInstance() { if (virtualServerInstance == null) virtualServerInstance = new VirtualServerInstance(); return virtualServerInstance; }
	public void setVirtualServerInstance(VirtualServerInstance virtualServerInstance) { this.virtualServerInstance = virtualServerInstance; }
	public InstanceEntity getInstance() { if (instance == null) instance = new InstanceEntity(); return instance; }
	public void setInstance(InstanceEntity instance) { this.instance = instance; }
	public CloudAppsInstance getCloudAppsInstance() { if (cloudAppsInstance == null) cloudAppsInstance = new CloudAppsInstance(); return cloudAppsInstance; }
	public void setCloudAppsInstance(CloudAppsInstance cloudAppsInstance) { this.cloudAppsInstance = cloudAppsInstance; }
}
