/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;

public class StoragePolicyListResp {
	private List<StoragePolicyEntity> policies;

	public List<StoragePolicyEntity> getPolicies() { if (policies == null) policies = new ArrayList<>(); return policies; }
	public void setPolicies(List<StoragePolicyEntity> policies) { this.policies = policies; }
}
