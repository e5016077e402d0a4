/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.Ida.VMOpReq;

public class VMProvisioningOption {
	private VMOperationType operationType;
	private Boolean invokeWorkflowperJob;
	private GenericEntity validationEntity;
	private List<VMOpReq> virtualMachineOption;

	public VMOperationType getOperationType() { return operationType; }
	public void setOperationType(VMOperationType operationType) { this.operationType = operationType; }
	public Boolean getInvokeWorkflowperJob() { return invokeWorkflowperJob; }
	public void setInvokeWorkflowperJob(Boolean invokeWorkflowperJob) { this.invokeWorkflowperJob = invokeWorkflowperJob; }
	public GenericEntity getValidationEntity() { if (validationEntity == null) validationEntity = new GenericEntity(); return validationEntity; }
	public void setValidationEntity(GenericEntity validationEntity) { this.validationEntity = validationEntity; }
	public List<VMOpReq> getVirtualMachineOption() { if (virtualMachineOption == null) virtualMachineOption = new ArrayList<>(); return virtualMachineOption; }
	public void setVirtualMachineOption(List<VMOpReq> virtualMachineOption) { this.virtualMachineOption = virtualMachineOption; }
}
