/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class ClientsComposition {
	private ClientInfo clientInfo;
	private ClientRoles clientRoles;
	private Components components;
	private Boolean overrideSoftwareCache;
	private PackageDelivery packageDeliveryOption;

	public ClientInfo getClientInfo() { if (clientInfo == null) clientInfo = new ClientInfo(); return clientInfo; }
	public void setClientInfo(ClientInfo clientInfo) { this.clientInfo = clientInfo; }
	public ClientRoles getClientRoles() { if (clientRoles == null) clientRoles = new ClientRoles(); return clientRoles; }
	public void setClientRoles(ClientRoles clientRoles) { this.clientRoles = clientRoles; }
	public Components getComponents() { if (components == null) components = new Components(); return components; }
	public void setComponents(Components components) { this.components = components; }
	public Boolean getOverrideSoftwareCache() { return overrideSoftwareCache; }
	public void setOverrideSoftwareCache(Boolean overrideSoftwareCache) { this.overrideSoftwareCache = overrideSoftwareCache; }
	public PackageDelivery getPackageDeliveryOption() { return packageDeliveryOption; }
	public void setPackageDeliveryOption(PackageDelivery packageDeliveryOption) { this.packageDeliveryOption = packageDeliveryOption; }
}
