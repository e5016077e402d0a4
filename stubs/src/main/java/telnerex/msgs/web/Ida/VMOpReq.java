/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

import telnerex.msgs.web.Common.VSVendor;

public class VMOpReq {
	private Boolean powerOnVM;
	private Integer flags;
	private Boolean useLinkedClone;
	private VMTargetType vmTargetType;
	private Boolean doLinkedCloneFromLocalTemplateCopy;
	private VSVendor vendor;
	private OneTouchResponse oneTouchResponse;

	public Boolean getPowerOnVM() { return powerOnVM; }
	public void setPowerOnVM(Boolean powerOnVM) { this.powerOnVM = powerOnVM; }
	public Integer getFlags() { return flags; }
	public void setFlags(Integer flags) { this.flags = flags; }
	public Boolean getUseLinkedClone() { return useLinkedClone; }
	public void setUseLinkedClone(Boolean useLinkedClone) { this.useLinkedClone = useLinkedClone; }
	public VMTargetType getVmTargetType() { return vmTargetType; }
	public void setVmTargetType(VMTargetType vmTargetType) { this.vmTargetType = vmTargetType; }
	public Boolean getDoLinkedCloneFromLocalTemplateCopy() { return doLinkedCloneFromLocalTemplateCopy; }
	public void setDoLinkedCloneFromLocalTemplateCopy(Boolean doLinkedCloneFromLocalTemplateCopy) { this.doLinkedCloneFromLocalTemplateCopy = doLinkedCloneFromLocalTemplateCopy; }
	public VSVendor getVendor() { return vendor; }
	public void setVendor(VSVendor vendor) { this.vendor = vendor; }
	public OneTouchResponse getOneTouchResponse() { if (oneTouchResponse == null) oneTouchResponse = new OneTouchResponse(); return oneTouchResponse; }
	public void setOneTouchResponse(OneTouchResponse oneTouchResponse) { this.oneTouchResponse = oneTouchResponse; }
}
