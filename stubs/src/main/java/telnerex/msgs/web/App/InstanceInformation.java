/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class InstanceInformation {
	private VirtualServerInstance virtualServerInstance;

	public VirtualServerInstance getVirtualServerInstance() { if (virtualServerInstance == null) virtualServerInstance = new VirtualServerInstance(); return virtualServerInstance; }
	public void setVirtualServerInstance(VirtualServerInstance virtualServerInstance) { this.virtualServerInstance = virtualServerInstance; }
}
