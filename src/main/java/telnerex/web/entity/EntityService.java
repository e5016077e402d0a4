package telnerex.web.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;

/** The web app's cache of backend entities: read through the broker on first use, dropped by the refresh methods. */
@ApplicationScoped
public class EntityService {
	@Inject
	private ServerBroker serverBroker;

	private final Map<Integer, SubClientInfo> subclients = new ConcurrentHashMap<>();

	public SubClientInfo getSubclientForId(Integer subclientId) {
		return subclients.computeIfAbsent(subclientId, id -> {
			GetSubClientPropertiesResponse resp = serverBroker.getResponse(RequestObject.get("/Subclient/" + id), GetSubClientPropertiesResponse.class);
			if (resp.getSubClientProperties().isEmpty()) {
				throw new ServerException(404, "No subclient with id " + id);
			}
			return resp.getSubClientProperties().get(0);
		});
	}

	public void refreshSubclient(Integer subclientId) {
		subclients.remove(subclientId);
	}

	/** The entity of that type and id, with the ids of the client, instance and backup set it belongs to. */
	public GenericEntity getNodeEntity(String entityTypeName, int id) {
		GenericEntity entity = new GenericEntity();
		EntityType type = EntityType.valueOf(entityTypeName);
		entity.set_type_(type);
		if (type == EntityType.SUBCLIENT_ENTITY) {
			SubClientEntity sc = getSubclientForId(id).getSubClientEntity();
			entity.setClientId(sc.getClientId());
			entity.setClientName(sc.getClientName());
			entity.setInstanceId(sc.getInstanceId());
			entity.setBackupsetId(sc.getBackupsetId());
			entity.setSubclientId(sc.getSubclientId());
		} else if (type == EntityType.CLIENT_ENTITY) {
			entity.setClientId(id);
		} else {
			entity.setClientGroupId(id);
		}
		return entity;
	}
}
