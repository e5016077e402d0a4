/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class PackageInformation {
	private Integer componentId;
	private String componentName;
	private Boolean clientSidePackage;
	private Boolean consumeLicense;
	private String osType;

	public Integer getComponentId() { return componentId; }
	public void setComponentId(Integer componentId) { this.componentId = componentId; }
	public String getComponentName() { return componentName; }
	public void setComponentName(String componentName) { this.componentName = componentName; }
	public Boolean getClientSidePackage() { return clientSidePackage; }
	public void setClientSidePackage(Boolean clientSidePackage) { this.clientSidePackage = clientSidePackage; }
	public Boolean getConsumeLicense() { return consumeLicense; }
	public void setConsumeLicense(Boolean consumeLicense) { this.consumeLicense = consumeLicense; }
	public String getOsType() { return osType; }
	public void setOsType(String osType) { this.osType = osType; }
}
