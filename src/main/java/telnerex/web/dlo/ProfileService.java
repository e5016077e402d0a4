/*
 * Posts an update of the subclient's plan to the backend and checks every per-entity result in the
 * reply. A non-zero error code in any result throws a ServerException with that code and its error
 * text. An HTTP error reply is thrown earlier by ServerBroker itself.
 */
package telnerex.web.dlo;

import javax.inject.Inject;

import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.UpdateSubClientPropertiesRequest;
import telnerex.msgs.web.App.UpdateSubClientPropertiesResponse;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;

/** Plans (profiles) of subclients. */
public class ProfileService {
	@Inject
	private ServerBroker serverBroker;

	/** Puts the subclient under the plan, in the region when one is given (not 0). */
	public void editSubClientPlan(Integer planId, int subclientId, String planName, Integer regionId, String regionName,
			Integer storagePolicyId, boolean keepStorage) {
		UpdateSubClientPropertiesRequest req = new UpdateSubClientPropertiesRequest();
		SubClientInfo props = req.getSubClientProperties();
		props.getSubClientEntity().setSubclientId(subclientId);
		props.getPlanEntity().setPlanId(planId);
		// The null check comes first, so a null region is never unboxed. A region id of 0 leaves
		// the region unset.
		if (regionId != null && regionId != 0) {
			props.getRegion().setRegionId(regionId);
		}
		UpdateSubClientPropertiesResponse resp = serverBroker.getResponse(RequestObject.post("/Subclient/" + subclientId, req),
				UpdateSubClientPropertiesResponse.class);
		// The first failing result throws, and results after it are not checked.
		for (GenericEntityResponse r : resp.getResponse()) {
			if (r.getErrorCode(true) != 0) {
				throw new ServerException(r.getErrorCode().intValue(), r.getErrorString(), true);
			}
		}
	}
}
