/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class StoragePolicyEntity {
	private Integer storagePolicyId;
	private String storagePolicyName;

	public Integer getStoragePolicyId() { return storagePolicyId; }
	public void setStoragePolicyId(Integer storagePolicyId) { this.storagePolicyId = storagePolicyId; }
	public String getStoragePolicyName() { return storagePolicyName; }
	public void setStoragePolicyName(String storagePolicyName) { this.storagePolicyName = storagePolicyName; }
}
