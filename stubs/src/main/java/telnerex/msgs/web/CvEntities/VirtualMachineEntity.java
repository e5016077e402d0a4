/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class VirtualMachineEntity {
	private String vmGUID;
	private String clientName;

	public void setVmGUID(String vmGUID) { this.vmGUID = vmGUID; }
	public void setClientName(String clientName) { this.clientName = clientName; }
}
