/* Part of the backend stand-in: Hyper-V clusters and nodes, monitoring, proxies and proxy groups, FBR media agents, vCloud vCenters, Amazon roles, VM sizes, edge proxy clients and devices (serversextra.json). */
package telnerex.stub;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import telnerex.msgs.web.Api.GetVSAClientsAndClientGroups;
import telnerex.msgs.web.App.AddProxyClientRequest;
import telnerex.msgs.web.App.AddProxyClientResponse;
import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.ClientMonitoringOperation;
import telnerex.msgs.web.App.CreatePseudoClientRequest;
import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetDLOGettingStartedInfoResp;
import telnerex.msgs.web.App.GetInstancePropertiesResponse;
import telnerex.msgs.web.App.GetVSMemberServersResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.LapTopClientLstResp;
import telnerex.msgs.web.App.MemberServer;
import telnerex.msgs.web.App.RegisterClientResponse;
import telnerex.msgs.web.App.UpdateInstancePropertiesRequest;
import telnerex.msgs.web.App.UpdateInstancePropertiesResponse;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.MediaAgentEntity;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.msgs.web.EVGui.GetVirtualMachineDestinationsReq;
import telnerex.msgs.web.EVGui.RoleInfo;
import telnerex.msgs.web.EVGui.SetApplicationPropertyReq;
import telnerex.msgs.web.EVGui.VMBrowseReqType;
import telnerex.msgs.web.EVGui.VMHostInfo;
import telnerex.msgs.web.EVGui.VMInventoryInfo;
import telnerex.msgs.web.EVGui.VMSizeInfo;
import telnerex.msgs.web.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.web.EVGui.VirtualMachineDestination;
import telnerex.msgs.web.TMMsg.GetClientsForPackage;
import telnerex.msgs.web.VirtualServer.VSObjType;

class ServersExtraArea {
	static class Node {
		String name;
		String dnsHostName;
	}

	/** A Hyper-V cluster, or a vCloud with its vCenters: the host and the login it takes. */
	static class Host {
		String host;
		String userName;
		String password;
		List<Node> nodes = new ArrayList<>();
		List<String> vCenters = new ArrayList<>();
	}

	static class Size {
		String vendor;
		String region;
		String name;
		int cpuCount;
		int memoryMB;
	}

	static class Seed {
		List<ServersArea.Server> servers;
		List<Host> clusters;
		List<Host> vclouds;
		Map<Integer, Boolean> monitoring;
		Map<String, List<RoleInfo>> amazonRoles;
		List<Size> vmSizes;
		List<ClientEntity> proxyClients;
		List<ClientEntity> devices;
		int nextClientId;
	}

	static Seed seed;
	/** Per instance: the default FBR media agents (UNIX, WINDOWS) and the vCenters associated with a vCloud. */
	static final Map<Integer, MediaAgentEntity[]> fbr = new LinkedHashMap<>();
	static final Map<Integer, List<Integer>> vCenters = new LinkedHashMap<>();

	static void register(BackendStub stub) {
		seed = stub.data().load("serversextra.json", Seed.class);
		ServersArea.seed.servers.addAll(seed.servers);
		stub.route("GET", "/VS/([^/]+)/([^/]+)", ServersExtraArea::nodes);
		stub.route("GET", "/Client/(\\d+)/Monitoring", req -> {
			ServersArea.Server s = hyperV(req.group(1));
			if (s == null) {
				return BackendStub.Reply.error(404, resp(2, "Client " + req.group(1) + " is not a Hyper-V server"));
			}
			ClientMonitoringOperation op = new ClientMonitoringOperation();
			op.setMonitoringEnabled(seed.monitoring.getOrDefault(s.clientId, false));
			return op;
		});
		stub.route("POST", "/Client/(\\d+)/Monitoring/Action/(Enable|Disable)", req -> {
			telnerex.msgs.web.App.GenericResp r = new telnerex.msgs.web.App.GenericResp();
			ServersArea.Server s = hyperV(req.group(1));
			r.setErrorCode(s == null ? 2 : 0);
			r.setErrorMessage(s == null ? "Monitoring is available for Hyper-V servers only" : null);
			if (s != null) {
				seed.monitoring.put(s.clientId, req.group(2).equalsIgnoreCase("Enable"));
			}
			return r;
		});
		stub.route("GET", "/Proxies/(\\d+)/(\\d+)", req -> {
			ServersArea.Server s = ServersArea.byInstance(Integer.parseInt(req.group(2)));
			if (s == null || Integer.parseInt(req.group(1)) != EntityType.INSTANCE_ENTITY.getEnumValue()) {
				return BackendStub.Reply.error(404, resp(2, "Instance " + req.group(2) + " not found"));
			}
			GetVSMemberServersResponse r = new GetVSMemberServersResponse();
			List<Integer> ids = new ArrayList<>();
			for (GenericEntity e : s.proxies) {
				// a client group stands for its clients
				for (int id : e.get_type_() == EntityType.CLIENT_GROUP_ENTITY
						? PushArea.members(e.getClientGroupId()).stream().map(c -> c.clientId).toList() : List.of(e.getClientId())) {
					if (!ids.contains(id)) {
						ids.add(id);
					}
				}
			}
			r.getAssociatedClients().setMemberServers(members(ids));
			return r;
		});
		stub.route("GET", "/VSAClientAndClientGroupList", req -> {
			GetVSAClientsAndClientGroups r = new GetVSAClientsAndClientGroups();
			r.setClients(ServersArea.proxies(req.query).getClients());
			for (ServersArea.Group g : ServersArea.seed.clientGroups) {
				if (r.getClients().stream().anyMatch(c -> physical(c.getClientId()).groupIds.contains(g.id))) {
					ClientGroupEntity e = new ClientGroupEntity();
					e.setClientGroupId(g.id);
					e.setClientGroupName(g.name);
					r.getClientGroups().add(e);
				}
			}
			return r;
		});
		stub.route("GET", "/VSATenantClientList/(\\d+)", req -> {
			int admin = Integer.parseInt(req.group(1));
			if (ServersArea.byInstance(admin) == null) {
				return BackendStub.Reply.error(404, resp(2, "Instance " + admin + " not found"));
			}
			GetClientsForPackage r = new GetClientsForPackage();
			for (ServersArea.Server s : ServersArea.seed.servers) {
				if (s.adminInstanceId == admin) {
					r.getClients().add(entity(s.clientId, s.clientName, s.hostName));
				}
			}
			return r;
		});
		stub.qoperation("App_AddProxyClientRequest", req -> addProxyClient(req.message()));
		stub.qoperation("App_GetDLOGettingStartedInfoReq", req -> {
			GetDLOGettingStartedInfoResp r = new GetDLOGettingStartedInfoResp();
			r.getProxyClient().addAll(seed.proxyClients);
			return r;
		});
		stub.route("GET", "/VSBrowse/(\\d+)/([^/]+)", ServersExtraArea::browse);
		stub.qoperation("EVGui_GetVirtualMachineDestinationsReq", req -> roles(req.message()));
		stub.route("GET", "/Device", req -> {
			LapTopClientLstResp r = new LapTopClientLstResp();
			r.setLaptopClients(page(seed.devices, req.query));
			return r;
		});
		stub.route("POST", "/pseudoClient", req -> register(req.<CreatePseudoClientRequest>message().getRegistrationProperties().getClient()));
		stub.extend("GET", "/Client", vsa -> req -> "EdgeMode".equals(req.header("mode")) ? clients(req.query) : vsa.handle(req));
		stub.extend("POST", "/Application", set -> req -> {
			Object err = setApp(req.<SetApplicationPropertyReq>message().getProp());
			return err != null ? err : set.handle(req);
		});
		stub.extend("GET", "/Application/(\\d+)", get -> req -> {
			Object out = get.handle(req);
			MediaAgentEntity[] mas = fbr.get(Integer.parseInt(req.group(1)));
			if (out instanceof ApplicationProp && mas != null) {
				((ApplicationProp) out).getVirtualServerInfo().setDefaultFBRUnixMediaAgent(mas[0]);
				((ApplicationProp) out).getVirtualServerInfo().setDefaultFBRWindowsMediaAgent(mas[1]);
			}
			return out;
		});
		stub.extend("GET", "/Instance/(\\d+)", ServersExtraArea::withVCenters);
		stub.extend("GET", "/Instance", ServersExtraArea::withVCenters);
		stub.extend("QOP", "App_UpdateInstancePropertiesRequest", update -> req -> req.body.contains("vCloudInstanceInfo")
				? associateVCenters(req.message()) : update.handle(req));
	}

	private static GenericResp resp(int code, String message) {
		GenericResp r = new GenericResp();
		r.setErrorCode(code);
		r.setErrorMessage(message);
		return r;
	}

	private static ClientEntity entity(int id, String name, String host) {
		ClientEntity e = new ClientEntity();
		e.setClientId(id);
		e.setClientName(name);
		e.setHostName(host);
		return e;
	}

	private static ServersArea.Server hyperV(String clientId) {
		ServersArea.Server s = ServersArea.server(Integer.parseInt(clientId));
		return s != null && s.vendor.equals("MICROSOFT") ? s : null;
	}

	private static PushArea.Client physical(int clientId) {
		for (PushArea.Client c : PushArea.seed.clients) {
			if (c.clientId == clientId) {
				return c;
			}
		}
		return null;
	}

	private static List<MemberServer> members(List<Integer> clientIds) {
		List<MemberServer> list = new ArrayList<>();
		for (Integer id : clientIds) {
			MemberServer m = new MemberServer();
			m.getClient().set_type_(EntityType.CLIENT_ENTITY);
			m.getClient().setClientId(id);
			PushArea.Client c = physical(id);
			ServersArea.Server s = ServersArea.server(id);
			m.getClient().setClientName(c != null ? c.clientName : s != null ? s.clientName : null);
			list.add(m);
		}
		return list;
	}

	private static Host host(List<Host> hosts, String name) {
		for (Host h : hosts) {
			if (h.host.equalsIgnoreCase(name)) {
				return h;
			}
		}
		return null;
	}

	/** The nodes of a Hyper-V cluster: with the login of the request, or (hostName query) the one the server keeps. */
	private static synchronized Object nodes(BackendStub.StubRequest req) {
		String name = req.query.containsKey("hostName") ? req.query.get("hostName") : req.group(2);
		Host h = host(seed.clusters, name);
		if (h == null) {
			return resp(-2, "Unable to discover nodes of " + name);
		}
		String user = req.header("login");
		String password = req.header("password");
		if (req.query.containsKey("hostName")) {
			ServersArea.Server s = hyperV(req.group(2));
			user = s == null ? null : s.userName;
			password = s == null ? null : s.password;
		}
		if (!h.userName.equals(user) || !h.password.equals(password)) {
			return resp(5, "Invalid credentials for " + name);
		}
		VirtualMachineDestination d = new VirtualMachineDestination();
		for (Node n : h.nodes) {
			VMHostInfo i = new VMHostInfo();
			i.setEsxServerName(n.name);
			i.setDnsHostName(n.dnsHostName);
			d.getHostInfo().add(i);
		}
		return d;
	}

	/** A vCloud's vCenters (login in the headers), or the VM sizes a destination (vendor, region) offers. */
	private static Object browse(BackendStub.StubRequest req) {
		VirtualMachineDestination d = new VirtualMachineDestination();
		ServersArea.Server s = ServersArea.server(Integer.parseInt(req.group(1)));
		Host vcloud = host(seed.vclouds, req.group(2));
		if (vcloud != null) {
			// a vCloud server signs in with the login it keeps
			String user = s != null ? s.userName : vcloud.userName;
			String password = s != null ? s.password : vcloud.password;
			if (!Objects.equals(user, req.header("login")) || !Objects.equals(password, req.header("password"))) {
				return resp(5, "Access denied to " + vcloud.host);
			}
			for (String url : vcloud.vCenters) {
				VMInventoryInfo i = new VMInventoryInfo();
				i.setName(URI.create(url).getHost());
				i.setType(VSObjType.SERVER);
				i.setStrGUID(url);
				d.getInventoryInfo().add(i);
			}
			return d;
		}
		if (!String.valueOf(VMBrowseReqType.AVAILABLE_VM_SIZE.getEnumValue()).equals(req.query.get("requestType"))) {
			return BackendStub.Reply.error(400, resp(2, "Unsupported browse of " + req.group(2)));
		}
		String vendor = s != null ? s.vendor : req.query.get("vendor");
		String region = req.group(2).equals("dummy") && s != null ? s.hostName : req.group(2);
		VMHostInfo host = new VMHostInfo();
		host.setDnsHostName(region);
		for (Size z : seed.vmSizes) {
			if (z.vendor.equals(vendor) && z.region.equalsIgnoreCase(region)) {
				VMSizeInfo i = new VMSizeInfo();
				i.setName(z.name);
				i.setCpuCount(z.cpuCount);
				i.setMemoryMB(z.memoryMB);
				host.getVmSizes().add(i);
			}
		}
		d.getHostInfo().add(host);
		return d;
	}

	/** The IAM roles of the Amazon account (access key) behind an instance. */
	private static Object roles(GetVirtualMachineDestinationsReq req) {
		if (req.getBrowseReqType() != VMBrowseReqType.ROLES_ON_HOST) {
			return BackendStub.NEXT;
		}
		ServersArea.Server s = ServersArea.byInstance(req.getInstanceEntity().getInstanceId());
		if (s == null || !s.vendor.equals("AMAZON")) {
			return BackendStub.Reply.error(400, resp(2, "No Amazon account behind instance " + req.getInstanceEntity().getInstanceId()));
		}
		VirtualMachineDestination d = new VirtualMachineDestination();
		VMHostInfo host = new VMHostInfo();
		host.setDnsHostName(req.getBrowseHost());
		host.setRoleList(seed.amazonRoles.getOrDefault(s.userName, new ArrayList<>()));
		d.getHostInfo().add(host);
		return d;
	}

	private static boolean nameTaken(String name) {
		return PushArea.seed.clients.stream().anyMatch(c -> c.clientName.equalsIgnoreCase(name))
				|| seed.proxyClients.stream().anyMatch(c -> c.getClientName().equalsIgnoreCase(name));
	}

	private static synchronized AddProxyClientResponse addProxyClient(AddProxyClientRequest req) {
		AddProxyClientResponse r = new AddProxyClientResponse();
		String name = req.getClient().getClientName();
		if (nameTaken(name)) {
			r.getResponse().setErrorCode(1L);
			r.getResponse().setErrorString("Client " + name + " already exists");
			return r;
		}
		ClientEntity c = entity(seed.nextClientId++, name, req.getClient().getHostName());
		seed.proxyClients.add(c);
		r.getResponse().setErrorCode(0L);
		r.getResponse().getEntity().setClientId(c.getClientId());
		r.getResponse().getEntity().setClientName(name);
		return r;
	}

	/** Registers a client that reads its configuration itself: its host must answer and its name be free. */
	private static synchronized RegisterClientResponse register(ClientEntity dock) {
		RegisterClientResponse r = new RegisterClientResponse();
		r.getError().setErrorCode(0);
		if (!PushArea.seed.reachableHosts.contains(dock.getHostName())) {
			r.getError().setErrorCode(2);
			r.getError().setErrorMessage("Host " + dock.getHostName() + " could not be reached");
		} else if (nameTaken(dock.getClientName())) {
			r.getError().setErrorCode(1);
			r.getError().setErrorMessage("Client " + dock.getClientName() + " already exists");
		} else {
			PushArea.Client c = new PushArea.Client();
			c.clientId = PushArea.seed.nextClientId++;
			c.clientName = dock.getClientName();
			c.hostName = dock.getHostName();
			c.osType = "Windows";
			PushArea.seed.clients.add(c);
		}
		return r;
	}

	/** The physical and edge proxy clients: fq=name:contains:text filters, start and limit page. */
	private static synchronized GetClientPropertiesResponse clients(Map<String, String> q) {
		List<ClientEntity> all = new ArrayList<>();
		for (PushArea.Client c : PushArea.seed.clients) {
			all.add(entity(c.clientId, c.clientName, c.hostName));
		}
		all.addAll(seed.proxyClients);
		GetClientPropertiesResponse r = new GetClientPropertiesResponse();
		for (ClientEntity e : page(all, q)) {
			ClientInfo ci = new ClientInfo();
			ci.getClient().setDisplayName(e.getClientName());
			ci.getClient().setClientEntity(e);
			r.getClientProperties().add(ci);
		}
		return r;
	}

	private static List<ClientEntity> page(List<ClientEntity> all, Map<String, String> q) {
		String fq = q.getOrDefault("fq", "");
		String contains = fq.startsWith("name:contains:") ? fq.substring(14).toLowerCase() : "";
		List<ClientEntity> kept = new ArrayList<>();
		for (ClientEntity e : all) {
			if (e.getClientName().toLowerCase().contains(contains)) {
				kept.add(e);
			}
		}
		int start = Math.min(Integer.parseInt(q.getOrDefault("start", "0")), kept.size());
		return new ArrayList<>(kept.subList(start, Math.min(start + Integer.parseInt(q.getOrDefault("limit", "1000")), kept.size())));
	}

	/** Keeps the default FBR media agents the properties name (each must be a recovery enabler of its OS); null when accepted. */
	private static synchronized Object setApp(ApplicationProp p) {
		VirtaulServerInstanceInfo v = p.getVirtualServerInfo();
		MediaAgentEntity[] mas = fbr.getOrDefault(p.getAppId().getInstanceId(), new MediaAgentEntity[2]);
		MediaAgentEntity[] given = { v.getDefaultFBRUnixMediaAgent(), v.getDefaultFBRWindowsMediaAgent() };
		String[] os = { "CLIENT_PLATFORM_OSTYPE_UNIX", "CLIENT_PLATFORM_OSTYPE_WINDOWS" };
		for (int i = 0; i < 2; i++) {
			if (given[i].getMediaAgentId() != null) {
				int id = given[i].getMediaAgentId();
				String o = os[i];
				if (ServersArea.seed.mediaAgents.stream().noneMatch(m -> m.mediaAgentId == id && m.osType.equals(o))) {
					return BackendStub.Reply.error(400, resp(2, "Media agent " + id + " cannot recover files of " + os[i]));
				}
				mas[i] = given[i];
			}
		}
		fbr.put(p.getAppId().getInstanceId(), mas);
		ServersArea.Server s = ServersArea.byInstance(p.getAppId().getInstanceId());
		if (s != null && s.vendor.equals("VCLOUD") && v.getVcloudPassword().getPassword() != null) {
			s.password = new String(v.getVcloudPassword().getPassword(), StandardCharsets.UTF_8);
		}
		return null;
	}

	private static BackendStub.Handler withVCenters(BackendStub.Handler get) {
		return req -> {
			Object out = get.handle(req);
			if (out instanceof GetInstancePropertiesResponse) {
				for (InstanceInformation i : ((GetInstancePropertiesResponse) out).getInstanceProperties()) {
					List<Integer> ids = vCenters.get(i.getInstance().getInstanceId());
					if (ids != null) {
						i.getVirtualServerInstance().getVCloudInstanceInfo().getAssociatedVCenters().setMemberServers(members(ids));
					}
				}
			}
			return out;
		};
	}

	/** Associates VMware servers as the vCenters of a vCloud instance. */
	private static synchronized UpdateInstancePropertiesResponse associateVCenters(UpdateInstancePropertiesRequest req) {
		UpdateInstancePropertiesResponse r = new UpdateInstancePropertiesResponse();
		GenericEntityResponse e = new GenericEntityResponse();
		r.getResponse().add(e);
		int instanceId = req.getAssociation().getEntity().get(0).getInstanceId();
		ServersArea.Server s = ServersArea.byInstance(instanceId);
		List<Integer> ids = new ArrayList<>();
		for (MemberServer m : req.getInstanceProperties().getVirtualServerInstance().getVCloudInstanceInfo().getAssociatedVCenters().getMemberServers()) {
			ServersArea.Server vc = ServersArea.server(m.getClient().getClientId());
			if (vc == null || !vc.vendor.equals("VMW")) {
				e.setErrorCode(2L);
				e.setErrorString("Client " + m.getClient().getClientId() + " is not a vCenter");
				return r;
			}
			ids.add(vc.clientId);
		}
		if (s == null || !s.vendor.equals("VCLOUD")) {
			e.setErrorCode(2L);
			e.setErrorString("Instance " + instanceId + " is not a vCloud instance");
			return r;
		}
		e.setErrorCode(0L);
		vCenters.put(instanceId, ids);
		return r;
	}
}
