/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

import telnerex.msgs.web.CvEntities.VirtualMachineEntity;

public class GetVMBackupInfoResp {
	private VirtualMachineEntity vmEntity;

	public VirtualMachineEntity getVmEntity() { return vmEntity; }
	public void setVmEntity(VirtualMachineEntity vmEntity) { this.vmEntity = vmEntity; }
}
