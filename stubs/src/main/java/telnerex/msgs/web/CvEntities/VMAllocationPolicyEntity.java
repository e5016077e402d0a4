/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class VMAllocationPolicyEntity {
	private Integer vmAllocPolicyId;
	private String vmAllocPolicyName;
	private Integer policyType;

	public Integer getVmAllocPolicyId() { return vmAllocPolicyId; }
	public void setVmAllocPolicyId(Integer vmAllocPolicyId) { this.vmAllocPolicyId = vmAllocPolicyId; }
	public String getVmAllocPolicyName() { return vmAllocPolicyName; }
	public void setVmAllocPolicyName(String vmAllocPolicyName) { this.vmAllocPolicyName = vmAllocPolicyName; }
	public Integer getPolicyType() { return policyType; }
	public void setPolicyType(Integer policyType) { this.policyType = policyType; }
}
