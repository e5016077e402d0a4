package telnerex.web.entity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.GetClientGroupsResponse;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetInstancePropertiesResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.ServerGroup;
import telnerex.msgs.web.App.SetClientPropertiesRequest;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.App.VSPseudoClientInfo;
import telnerex.msgs.web.App.VSPseudoClientsResponse;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;

/**
 * Entities read from the backend (clients, instances, subclients, client groups, VSA clients), kept in a cache
 * until a refresh method drops them. Cache keys: "client:id", "vsaClients:company", "subclients:client:app",
 * "subclient:id", "instance:id", "instances:client:app", "appProps:instance", "clientGroups".
 */
@ApplicationScoped
public class EntityService {
	@Inject
	private ServerBroker serverBroker;

	private final Map<String, Object> cache = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	private <T> T cached(String key, Supplier<T> read) {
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
		cache.keySet().removeIf(k -> k.startsWith(keyPrefix));
	}

	/** The client's properties, or null when the backend has no such client. */
	public ClientInfo getClientForId(Integer clientId) {
		return cached("client:" + clientId, () -> {
			List<ClientInfo> clients = serverBroker.getResponse(RequestObject.get("Client/" + clientId),
					GetClientPropertiesResponse.class).getClientProperties();
			return clients.isEmpty() ? null : clients.get(0);
		});
	}

	public void refreshClient(Integer clientId) {
		cache.remove("client:" + clientId);
	}

	/** The virtualization (VSA) pseudo clients, of the company when one is given. */
	public List<VSPseudoClientInfo> getVSAClients(String companyId) {
		return cached("vsaClients:" + companyId, () -> serverBroker.getResponse(RequestObject.get("Client?PseudoClientType=VSPseudo"
				+ (companyId == null || companyId.isEmpty() ? "" : "&companyId=" + companyId)), VSPseudoClientsResponse.class)
				.getVSPseudoClientsList());
	}

	public void refreshVSAClients(String companyId) {
		cache.remove("vsaClients:" + companyId);
	}

	/** Cloud-apps clients are VSA pseudo clients with application types: their lists are read again. */
	public void refreshCAppsClients() {
		drop("vsaClients:");
	}

	public List<SubClientInfo> getSubclientsForClient(Integer clientId, Integer appId) {
		return cached("subclients:" + clientId + ":" + appId, () -> serverBroker.getResponse(RequestObject.get("Subclient?clientId="
				+ clientId + "&applicationId=" + appId), GetSubClientPropertiesResponse.class).getSubClientProperties());
	}

	public void refreshSubclientsPerClient(Integer clientId, int appId) {
		cache.remove("subclients:" + clientId + ":" + appId);
	}

	public void refreshSubclient(Integer subclientId) {
		cache.remove("subclient:" + subclientId);
	}

	/** Renames the client on the backend. */
	public void changeServerName(int clientId, String name) {
		SetClientPropertiesRequest req = new SetClientPropertiesRequest();
		req.getClientProperties().getClient().setDisplayName(name);
		req.getClientProperties().getClient().getClientEntity().setClientId(clientId);
		req.getClientProperties().getClient().getClientEntity().setClientName(name);
		serverBroker.getResponse(RequestObject.post("Client/" + clientId, req), String.class);
		refreshClient(clientId);
		drop("vsaClients:");
	}

	/** Sets the client groups the client belongs to. */
	public void editServerGroupsList(Integer clientId, List<ClientGroupEntity> clientGroups) {
		SetClientPropertiesRequest req = new SetClientPropertiesRequest();
		req.getClientProperties().getClient().getClientEntity().setClientId(clientId);
		req.getClientProperties().setClientGroups(clientGroups);
		serverBroker.getResponse(RequestObject.post("Client/" + clientId, req), String.class);
		refreshClient(clientId);
	}

	public List<ServerGroup> getClientGroups() {
		return cached("clientGroups", () -> serverBroker.getResponse(RequestObject.get("ClientGroup"),
				GetClientGroupsResponse.class).getGroups());
	}

	/** The instance's properties, or null when the backend has none. */
	public InstanceInformation getInstanceForId(int instanceId) {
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

	public void refreshInstancesPerClient() {
		drop("instances:");
	}

	public ApplicationProp getAppPropsForInstance(long instanceId) {
		return cached("appProps:" + instanceId, () -> serverBroker.getResponse(RequestObject.get("Application/" + instanceId),
				ApplicationProp.class));
	}

	public void refreshAppPropsForInstance(long instanceId) {
		cache.remove("appProps:" + instanceId);
	}

	/** The VMs the signed-in user sees, by status and, when given, company. */
	public VMStatusInfoResp getUserVmList(Integer vmStatus, String companyId, String url) {
		RequestObject req = RequestObject.get("/VM?status=" + (vmStatus == null ? 0 : vmStatus));
		if (!StringUtils.isEmpty(companyId)) {
			req.addParam("companyId", companyId);
		}
		return serverBroker.getResponse(req, VMStatusInfoResp.class);
	}
}
