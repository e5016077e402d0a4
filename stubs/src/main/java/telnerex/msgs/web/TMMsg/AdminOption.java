/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class AdminOption {
	private UpdateOption updateOption;
	private VMProvisioningOption vmProvisioningOption;

	public UpdateOption getUpdateOption() { if (updateOption == null) updateOption = new UpdateOption(); return updateOption; }
	public void setUpdateOption(UpdateOption updateOption) { this.updateOption = updateOption; }
	public VMProvisioningOption getVmProvisioningOption() { if (vmProvisioningOption == null) vmProvisioningOption = new VMProvisioningOption(); return vmProvisioningOption; }
	public void setVmProvisioningOption(VMProvisioningOption vmProvisioningOption) { this.vmProvisioningOption = vmProvisioningOption; }
}
