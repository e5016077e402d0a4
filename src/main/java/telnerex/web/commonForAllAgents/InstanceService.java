/*
 * Sends an instance's new properties to the backend as a qoperation execute POST. When no reply
 * entry carries an error, it then refreshes the entity service's instance details, application
 * properties and per-client instance list.
 */
package telnerex.web.commonForAllAgents;

import java.util.Arrays;
import java.util.Map;

import javax.inject.Inject;

import telnerex.msgs.web.App.Associations;
import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.UpdateInstancePropertiesRequest;
import telnerex.msgs.web.App.UpdateInstancePropertiesResponse;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;

/** Instance properties of any agent on the backend. */
public class InstanceService {
	@Inject
	private ServerBroker serverBroker;

	@Inject
	private EntityService entityService;

	/**
	 * Saves the instance's properties; the association defaults to the instance entity, headers may be null.
	 * A reply entry with an error code throws.
	 */
	public void updateInstance(GenericEntity instance, InstanceInformation properties, Associations association,
			Map<String, String> headers) {
		// Without an association the instance entity itself is the target, and its type is set on
		// the caller's own object.
		if (association == null) {
			instance.set_type_(EntityType.INSTANCE_ENTITY);
			association = new Associations();
			association.setEntity(Arrays.asList(instance));
		}
		UpdateInstancePropertiesRequest req = new UpdateInstancePropertiesRequest();
		req.setAssociation(association);
		req.setInstanceProperties(properties);
		RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", req);
		if (headers != null) {
			reqHolder.setCustomHeaders(headers);
		}
		UpdateInstancePropertiesResponse resp = serverBroker.getResponse(reqHolder, UpdateInstancePropertiesResponse.class);
		// Any non-zero code throws before the refreshes below, so the entity service keeps its old
		// data when the save fails.
		for (GenericEntityResponse r : resp.getResponse()) {
			if (r.getErrorCode() != 0) {
				throw new ServerException(r.getErrorCode().intValue(), r.getErrorString(), true);
			}
		}
		// The three refreshes read the instance, client and application ids from the passed
		// entity.
		entityService.refreshInstanceDetails(instance.getInstanceId());
		entityService.refreshAppPropsForInstance(instance.getInstanceId());
		entityService.refreshInstancesPerClient(instance.getClientId(), instance.getApplicationId());
	}
}
