/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;

public class StoragePolicyInfoResp {
	private StoragePolicyEntity storagePolicy;
	private List<StoragePolicyCopyInfo> copies;

	public StoragePolicyEntity getStoragePolicy() { if (storagePolicy == null) storagePolicy = new StoragePolicyEntity(); return storagePolicy; }
	public void setStoragePolicy(StoragePolicyEntity storagePolicy) { this.storagePolicy = storagePolicy; }
	public List<StoragePolicyCopyInfo> getCopies() { if (copies == null) copies = new ArrayList<>(); return copies; }
	public void setCopies(List<StoragePolicyCopyInfo> copies) { this.copies = copies; }
}
