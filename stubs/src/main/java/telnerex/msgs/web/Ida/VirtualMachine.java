/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

import telnerex.msgs.web.CvEntities.VirtualMachineEntity;

public class VirtualMachine {
	private VirtualMachineEntity vmEntity;

	public VirtualMachineEntity getVmEntity() { if (vmEntity == null) vmEntity = new VirtualMachineEntity(); return vmEntity; }
	public void setVmEntity(VirtualMachineEntity vmEntity) { this.vmEntity = vmEntity; }
}
