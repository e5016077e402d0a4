/*
 * Each getter reads through cached(). The first call for a key asks the backend and stores a
 * non-null result, and later calls return that same object until a refresh removes its key. Null
 * results are not stored, so a missing client or instance is requested again on every call. The
 * write methods post to the backend first and drop the affected entries only after the post
 * returns. The bean is application scoped, so every session shares these cached objects.
 */
package telnerex.web.entity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import telnerex.msgs.web.App.ClientDetails;
import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.GetClientGroupsResponse;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetInstancePropertiesResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.ServerGroup;
import telnerex.msgs.web.App.SetClientPropertiesRequest;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.VSPseudoClientInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.App.VSPseudoClientsResponse;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;

/**
 * Entities read from the backend (clients, instances, subclients, client groups, VSA clients), kept in a cache
 * until a refresh method drops them. Cache keys: "client:id", "vsaClients:company", "subclients:client:app",
 * "subclient:id", "instance:id", "instances:client:app", "appProps:instance", "clientGroups".
 */
@ApplicationScoped
public class EntityService {
	@Inject
	private ServerBroker serverBroker;

	/**
	 * A ConcurrentHashMap, so sessions can read and drop entries at the same time. It cannot hold
	 * null values, which is why cached() skips the put for null.
	 */
	private final Map<String, Object> cache = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	private <T> T cached(String key, Supplier<T> read) {
		// The lookup and the put are separate steps. Two callers that miss at the same time both
		// ask the backend, and the later put is the one kept.
		Object value = cache.get(key);
		if (value == null) {
			value = read.get();
			if (value != null) {
				cache.put(key, value);
			}
		}
		return (T) value;
	}

	private void drop(String keyPrefix) {
		// Removes every key that starts with the prefix. For example, "vsaClients:" drops the
		// lists of all companies, including "vsaClients:null".
		cache.keySet().removeIf(k -> k.startsWith(keyPrefix));
	}

	/** The client's properties, or null when the backend has no such client. */
	public ClientInfo getClientForId(Integer clientId) {
		// Only the first client in the reply is kept.
		return cached("client:" + clientId, () -> {
			List<ClientInfo> clients = serverBroker.getResponse(RequestObject.get("Client/" + clientId),
					GetClientPropertiesResponse.class).getClientProperties();
			return clients.isEmpty() ? null : clients.get(0);
		});
	}

	/** Drops the client and the app properties of its instances. */
	public void refreshClient(Integer clientId) {
		cache.remove("client:" + clientId);
		// Scans every appProps entry and drops those whose app id names this client. clientId must
		// be non-null here, because equals is called on it.
		cache.entrySet().removeIf(e -> e.getKey().startsWith("appProps:")
				&& clientId.equals(((ApplicationProp) e.getValue()).getAppId().getClientId()));
	}

	/** The virtualization (VSA) pseudo clients, of the company when one is given. */
	public List<VSPseudoClientInfo> getVSAClients(String companyId) {
		// The key uses the company id as given, so null and "" are cached separately as
		// "vsaClients:null" and "vsaClients:", although both send no companyId.
		return cached("vsaClients:" + companyId, () -> serverBroker.getResponse(RequestObject.get("Client?PseudoClientType=VSPseudo"
				+ (companyId == null || companyId.isEmpty() ? "" : "&companyId=" + companyId)), VSPseudoClientsResponse.class)
				.getVSPseudoClientsList());
	}

	public void refreshVSAClients(String companyId) {
		// Drops only this company's list. refreshCAppsClients drops the lists of every company.
		cache.remove("vsaClients:" + companyId);
	}

	/** Cloud-apps clients are VSA pseudo clients with application types: their lists are read again. */
	public void refreshCAppsClients() {
		drop("vsaClients:");
	}

	public List<SubClientInfo> getSubclientsForClient(Integer clientId, Integer appId) {
		// Keyed by client and app. Client 2 with app 33 uses the key "subclients:2:33" and
		// requests Subclient?clientId=2&applicationId=33.
		return cached("subclients:" + clientId + ":" + appId, () -> serverBroker.getResponse(RequestObject.get("Subclient?clientId="
				+ clientId + "&applicationId=" + appId), GetSubClientPropertiesResponse.class).getSubClientProperties());
	}

	public void refreshSubclientsPerClient(Integer clientId, int appId) {
		// An int app id prints the same as an Integer, so this key matches the one the getter
		// builds.
		cache.remove("subclients:" + clientId + ":" + appId);
	}

	public void refreshSubclient(Integer subclientId) {
		// Drops only the single-subclient entry. Per-client lists that contain the same subclient
		// stay cached.
		cache.remove("subclient:" + subclientId);
	}

	/** Renames the client on the backend. */
	public void changeServerName(int clientId, String name) {
		SetClientPropertiesRequest req = new SetClientPropertiesRequest();
		// The display name and the client name are both set to the new name.
		req.getClientProperties().getClient().setDisplayName(name);
		req.getClientProperties().getClient().getClientEntity().setClientId(clientId);
		req.getClientProperties().getClient().getClientEntity().setClientName(name);
		// String.class returns the raw reply without decoding it. An error reply throws here,
		// before the cache is touched.
		serverBroker.getResponse(RequestObject.post("Client/" + clientId, req), String.class);
		refreshClient(clientId);
		// Every company's VSA list is dropped as well, not only this client's entries.
		drop("vsaClients:");
	}

	/** Sets the client groups the client belongs to. */
	public void editServerGroupsList(Integer clientId, List<ClientGroupEntity> clientGroups) {
		SetClientPropertiesRequest req = new SetClientPropertiesRequest();
		req.getClientProperties().getClient().getClientEntity().setClientId(clientId);
		// The list is sent as given. The cached list under "clientGroups" is not dropped.
		req.getClientProperties().setClientGroups(clientGroups);
		serverBroker.getResponse(RequestObject.post("Client/" + clientId, req), String.class);
		refreshClient(clientId);
	}

	public List<ServerGroup> getClientGroups() {
		// No refresh method removes this key, so once read the list stays for the application's
		// lifetime.
		return cached("clientGroups", () -> serverBroker.getResponse(RequestObject.get("ClientGroup"),
				GetClientGroupsResponse.class).getGroups());
	}

	/** The instance's properties, or null when the backend has none. */
	public InstanceInformation getInstanceForId(int instanceId) {
		// As with clients, an empty reply gives null, which is not cached.
		return cached("instance:" + instanceId, () -> {
			List<InstanceInformation> list = serverBroker.getResponse(RequestObject.get("Instance/" + instanceId),
					GetInstancePropertiesResponse.class).getInstanceProperties();
			return list.isEmpty() ? null : list.get(0);
		});
	}

	public void refreshInstanceDetails(int instanceId) {
		cache.remove("instance:" + instanceId);
	}

	public List<InstanceInformation> getInstancesForClient(Integer clientId, int appId) {
		return cached("instances:" + clientId + ":" + appId, () -> serverBroker.getResponse(RequestObject.get("Instance?clientId="
				+ clientId + "&applicationId=" + appId), GetInstancePropertiesResponse.class).getInstanceProperties());
	}

	public void refreshInstancesPerClient(Integer clientId, int appId) {
		cache.remove("instances:" + clientId + ":" + appId);
	}

	/**
	 * Drops the instance lists of every client and app. Single instances stay, because
	 * "instance:5" does not start with "instances:".
	 */
	public void refreshInstancesPerClient() {
		drop("instances:");
	}

	public ApplicationProp getAppPropsForInstance(long instanceId) {
		// The whole reply is the ApplicationProp. refreshClient later reads its app id to find the
		// owning client.
		return cached("appProps:" + instanceId, () -> serverBroker.getResponse(RequestObject.get("Application/" + instanceId),
				ApplicationProp.class));
	}

	public void refreshAppPropsForInstance(long instanceId) {
		cache.remove("appProps:" + instanceId);
	}

	public SubClientInfo getSubclientForId(Integer subclientId) {
		return cached("subclient:" + subclientId, () -> {
			List<SubClientInfo> list = serverBroker.getResponse(RequestObject.get("Subclient/" + subclientId),
					GetSubClientPropertiesResponse.class).getSubClientProperties();
			// Unlike clients and instances, a missing subclient throws a 404 ServerException from
			// inside the supplier. Nothing is cached, and getEntityForSubclient and getNodeEntity
			// pass the exception on.
			if (list.isEmpty()) {
				throw new ServerException(404, "No subclient with id " + subclientId);
			}
			return list.get(0);
		});
	}

	/** The client that owns the subclient. */
	public CVEntity getEntityForSubclient(Integer subclientId) {
		// Makes two cached reads: the subclient gives the client id, and the client gives the
		// names.
		Integer clientId = getSubclientForId(subclientId).getSubClientEntity().getClientId();
		ClientDetails client = getClientForId(clientId).getClient();
		return new CVEntity(clientId, client.getClientEntity().getClientName(), client.getDisplayName());
	}

	/** The entity of that type and id, with the ids of the client, instance and backup set it belongs to. */
	public GenericEntity getNodeEntity(String entityTypeName, int id) {
		GenericEntity entity = new GenericEntity();
		// valueOf throws IllegalArgumentException for a name that is not an EntityType constant.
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
			// Any other type is treated as a client group and takes the id as its group id.
			entity.setClientGroupId(id);
		}
		return entity;
	}

	/** The VMs the signed-in user sees, by status and, when given, company. */
	public VMStatusInfoResp getUserVmList(Integer vmStatus, String companyId, String url) {
		// Not cached, so each call asks the backend. A null status is sent as 0, as in
		// /VM?status=0, and ServerBroker strips the leading slash.
		RequestObject req = RequestObject.get("/VM?status=" + (vmStatus == null ? 0 : vmStatus));
		if (!StringUtils.isEmpty(companyId)) {
			// The path already holds '?', so ServerBroker appends companyId URL-encoded after '&'.
			req.addParam("companyId", companyId);
		}
		return serverBroker.getResponse(req, VMStatusInfoResp.class);
	}
}
