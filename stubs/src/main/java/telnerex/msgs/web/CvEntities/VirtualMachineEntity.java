/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class VirtualMachineEntity {
	private String clientName;
	private String vmName;
	private String vmGUID;

	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public String getVmName() { return vmName; }
	public void setVmName(String vmName) { this.vmName = vmName; }
	public void setVmGUID(String vmGUID) { this.vmGUID = vmGUID; }
}
