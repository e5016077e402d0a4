/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class AdminOption {
	private UpdateOption updateOption;
	private VMProvisioningOption vmProvisioningOption;
	private ContentIndexingOption contentIndexingOption;
	private ClientInstallOption clientInstallOption;

	public UpdateOption getUpdateOption() { if (updateOption == null) updateOption = new UpdateOption(); return updateOption; }
	public void setUpdateOption(UpdateOption updateOption) { this.updateOption = updateOption; }
	public VMProvisioningOption getVmProvisioningOption() { if (vmProvisioningOption == null) vmProvisioningOption = new VMProvisioningOption(); return vmProvisioningOption; }
	public void setVmProvisioningOption(VMProvisioningOption vmProvisioningOption) { this.vmProvisioningOption = vmProvisioningOption; }
	public ContentIndexingOption getContentIndexingOption() { if (contentIndexingOption == null) contentIndexingOption = new ContentIndexingOption(); return contentIndexingOption; }
	public void setContentIndexingOption(ContentIndexingOption contentIndexingOption) { this.contentIndexingOption = contentIndexingOption; }
	public ClientInstallOption getClientInstallOption() { if (clientInstallOption == null) clientInstallOption = new ClientInstallOption(); return clientInstallOption; }
	public void setClientInstallOption(ClientInstallOption clientInstallOption) { this.clientInstallOption = clientInstallOption; }
}
