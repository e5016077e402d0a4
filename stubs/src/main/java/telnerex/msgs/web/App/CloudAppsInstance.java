/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class CloudAppsInstance {
	private GeneralCloudProperties generalCloudProperties;
	private Integer instanceType;

	public GeneralCloudProperties getGeneralCloudProperties() { if (generalCloudProperties == null) generalCloudProperties = new GeneralCloudProperties(); return generalCloudProperties; }
	public void setGeneralCloudProperties(GeneralCloudProperties generalCloudProperties) { this.generalCloudProperties = generalCloudProperties; }
	public Integer getInstanceType() { return instanceType; }
	public void setInstanceType(Integer instanceType) { this.instanceType = instanceType; }
}
