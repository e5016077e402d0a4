/* Part of the backend stand-in: virtualization servers (VSA pseudo clients) with their instances, proxies, attributes, groups and subclients (servers.json). */
package telnerex.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import telnerex.msgs.web.App.ActivityControlOptions;
import telnerex.msgs.web.App.ClientCustomAttribute;
import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.CreatePseudoClientRequest;
import telnerex.msgs.web.App.CreatePseudoClientResponse;
import telnerex.msgs.web.App.EntityActivityType;
import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.GetClientGroupsResponse;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetFBRMAList;
import telnerex.msgs.web.App.GetInstancePropertiesResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.MemberServer;
import telnerex.msgs.web.App.ServerGroup;
import telnerex.msgs.web.App.SetClientPropertiesRequest;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.UpdateInstancePropertiesRequest;
import telnerex.msgs.web.App.UpdateInstancePropertiesResponse;
import telnerex.msgs.web.App.VSPseudoClientInfo;
import telnerex.msgs.web.App.VSPseudoClientsResponse;
import telnerex.msgs.web.App.VirtualServerInstance;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.EVGui.AppId;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.msgs.web.EVGui.SetApplicationPropertyReq;
import telnerex.msgs.web.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.web.TMMsg.GetClientsForPackage;

class ServersArea {
	static final int VSA_APP = 106;
	static final int[] VSA_PACKAGES = { 136, 1136 };
	static final String[] PLATFORMS = { "Windows", "Unix" };

	static class Account {
		int credentialId;
		String vendor;
		String host;
		String userName;
		String password;
		String credentialName;
	}

	static class MediaAgent {
		int mediaAgentId;
		String mediaAgentName;
		String osType;
	}

	static class Group {
		int id;
		String name;
	}

	static class Sub {
		int subclientId;
		String subclientName;
		boolean hasBackups;
	}

	static class Server {
		int clientId;
		String clientName;
		String displayName;
		String vendor;
		String hostName;
		String userName;
		String password;
		String domainName;
		Integer companyId;
		int instanceId;
		Boolean backup;
		Boolean restore;
		int adminInstanceId;
		String vcenterWebPluginHost;
		List<GenericEntity> proxies = new ArrayList<>();
		List<Integer> groups = new ArrayList<>();
		Map<Integer, String> attributes = new LinkedHashMap<>();
		List<Sub> subclients = new ArrayList<>();
	}

	static class Seed {
		List<Account> hypervisors;
		List<Account> credentials;
		List<MediaAgent> mediaAgents;
		List<Group> clientGroups;
		List<Server> servers;
		int nextClientId;
		int nextInstanceId;
		int nextSubclientId;
	}

	static Seed seed;

	static void register(BackendStub stub) {
		seed = stub.data().load("servers.json", Seed.class);
		stub.route("GET", "/MediaAgent/RecoveryEnabler", req -> {
			GetFBRMAList resp = new GetFBRMAList();
			for (MediaAgent ma : seed.mediaAgents) {
				if (ma.osType.equals(req.query.get("osType"))) {
					GenericEntity e = new GenericEntity();
					e.setMediaAgentId(ma.mediaAgentId);
					e.setMediaAgentName(ma.mediaAgentName);
					resp.getMediaAgentList().add(e);
				}
			}
			return resp;
		});
		stub.route("POST", "/Client", req -> create(req.message()));
		stub.route("GET", "/Client", req -> vsaClients(req.query));
		stub.route("GET", "/Client/(\\d+)", req -> client(Integer.parseInt(req.group(1))));
		stub.route("POST", "/Client/(\\d+)", req -> setProperties(server(Integer.parseInt(req.group(1))), req.message()));
		stub.route("GET", "/Client/2/credentials/verify", req -> verify(req));
		stub.route("POST", "/Client/(\\d+)/Properties/Host", req -> {
			Server s = server(Integer.parseInt(req.group(1)));
			if (s == null) {
				return resp(2, "Client " + req.group(1) + " not found");
			}
			s.hostName = req.query.get("newHost");
			return resp(0, null);
		});
		stub.route("POST", "/Client/(\\d+)/Properties/Credentials", req -> {
			Server s = server(Integer.parseInt(req.group(1)));
			if (s == null || !s.password.equals(decode(req.query.get("userCurrentPassword")))) {
				return resp(5, "The current password of " + req.query.get("userName") + " is not correct");
			}
			if (req.query.get("newHost") != null) {
				s.hostName = req.query.get("newHost");
			}
			s.userName = req.query.get("userName");
			s.password = decode(req.query.get("userNewPassword"));
			return resp(0, null);
		});
		stub.route("DELETE", "/Client/Agent", req -> delete(req.query.get("clientName")));
		stub.route("GET", "/VSAClientList", req -> proxies(req.query));
		stub.route("GET", "/ClientGroup", req -> {
			GetClientGroupsResponse resp = new GetClientGroupsResponse();
			for (Group g : seed.clientGroups) {
				resp.getGroups().add(new ServerGroup().setId(g.id).setName(g.name));
			}
			return resp;
		});
		stub.route("GET", "/Subclient", req -> subclients(req.query));
		stub.route("GET", "/Instance", req -> instances(req.query.get("clientId")));
		stub.route("GET", "/Instance/(\\d+)", req -> instance(Integer.parseInt(req.group(1))));
		stub.qoperation("App_UpdateInstancePropertiesRequest", req -> updateInstance(req.message()));
		stub.route("GET", "/Application/(\\d+)", req -> appProps(byInstance(Integer.parseInt(req.group(1)))));
		stub.route("POST", "/Application", req -> setAppProps(req.<SetApplicationPropertyReq>message().getProp()));
	}

	static synchronized Server server(int clientId) {
		for (Server s : seed.servers) {
			if (s.clientId == clientId) {
				return s;
			}
		}
		return null;
	}

	static synchronized Server byInstance(int instanceId) {
		for (Server s : seed.servers) {
			if (s.instanceId == instanceId) {
				return s;
			}
		}
		return null;
	}

	private static GenericResp resp(int code, String message) {
		GenericResp r = new GenericResp();
		r.setErrorCode(code);
		r.setErrorMessage(message);
		return r;
	}

	/** Passwords typed in the console arrive Base64-encoded. */
	private static String decode(String base64) {
		return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	private static String text(byte[] b) {
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	/** Checks a login against the hypervisor of that vendor and host: null when it is accepted, else why not. */
	private static String check(String vendor, String host, String user, String password) {
		for (Account a : seed.hypervisors) {
			if (a.vendor.equals(vendor) && a.host.equalsIgnoreCase(host)) {
				return a.userName.equals(user) && a.password.equals(password) ? null : "Invalid credentials for " + host;
			}
		}
		return "Unable to connect to " + host;
	}

	private static synchronized GenericResp verify(BackendStub.StubRequest req) {
		VSVendor vendor = null;
		for (VSVendor v : VSVendor.values()) {
			if (String.valueOf(v.getEnumValue()).equals(req.query.get("vendor"))) {
				vendor = v;
			}
		}
		if ("true".equals(req.query.get("IAMRole"))) {
			return resp(0, null);
		}
		String user = req.header("login");
		String password = req.header("password");
		String credentialId = req.header("credentialId");
		for (Account c : seed.credentials) {
			if (String.valueOf(c.credentialId).equals(credentialId)) {
				user = c.userName;
				password = c.password;
			}
		}
		String why = check(String.valueOf(vendor), req.query.get("server"), user, password);
		return why == null ? resp(0, null) : resp(5, why);
	}

	/** Creates the pseudo client, its instance and default subclient when the hypervisor accepts the login. */
	private static synchronized CreatePseudoClientResponse create(CreatePseudoClientRequest req) {
		CreatePseudoClientResponse out = new CreatePseudoClientResponse();
		String name = req.getEntity().getClientName();
		VirtualServerInstance vsi = req.getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo();
		for (Server s : seed.servers) {
			if (s.clientName.equalsIgnoreCase(name)) {
				out.getResponse().setErrorCode(1007L);
				out.getResponse().setErrorString("Client " + name + " already exists");
				return out;
			}
		}
		Server s = new Server();
		s.vendor = vsi.getVsInstanceType().name();
		UserPassword creds = vsi.getVmwareVendor().getVirtualCenter();
		s.hostName = vsi.getVmwareVendor().getVcenterHostName();
		switch (vsi.getVsInstanceType()) {
		case MICROSOFT:
			creds = vsi.getHyperV().getCredentials();
			s.hostName = vsi.getHyperV().getServerName();
			break;
		case AMAZON:
			creds = new UserPassword();
			creds.setUserName(vsi.getAmazonInstanceInfo().getAccessKey());
			creds.setPassword(vsi.getAmazonInstanceInfo().getSecretkey());
			s.adminInstanceId = vsi.getAmazonInstanceInfo().getAdminInstanceId().intValue();
			break;
		case GOOGLE_CLOUD:
			creds = vsi.getGoogleCloud().getCredentials();
			s.hostName = vsi.getGoogleCloud().getServerName();
			break;
		case ORACLE_CLOUD:
			creds = vsi.getOracleCloud().getCredentials();
			s.hostName = vsi.getOracleCloud().getServerName();
			break;
		default:
			break;
		}
		String credentialName = vsi.getVirtualServerCredentialinfo().getCredentialName();
		for (Account c : seed.credentials) {
			if (c.credentialName.equals(credentialName)) {
				creds = new UserPassword();
				creds.setUserName(c.userName);
				creds.setPassword(c.password.getBytes(StandardCharsets.UTF_8));
			}
		}
		s.userName = creds.getUserName();
		s.password = credentialName == null && !s.vendor.equals("AMAZON") ? decode(text(creds.getPassword())) : text(creds.getPassword());
		boolean checked = s.vendor.equals("VMW") || s.vendor.equals("MICROSOFT") || s.vendor.equals("AMAZON") || s.vendor.equals("ORACLE_CLOUD");
		String why = checked && !Boolean.TRUE.equals(vsi.getSkipCredentialValidation()) && !Boolean.TRUE.equals(vsi.getAmazonInstanceInfo().getUseIamRole())
				? check(s.vendor, s.hostName, s.userName, s.password) : null;
		if (why != null) {
			out.getResponse().setErrorCode(5L);
			out.getResponse().setErrorString(why);
			return out;
		}
		s.clientId = seed.nextClientId++;
		s.clientName = name;
		s.displayName = name;
		s.instanceId = seed.nextInstanceId++;
		for (MemberServer m : vsi.getAssociatedClients().getMemberServers()) {
			s.proxies.add(m.getClient());
		}
		for (ClientCustomAttribute a : req.getClientInfo().getCustomAttributes()) {
			s.attributes.put(a.getClientCustomAttributeType(), a.getAttributeValue());
		}
		Sub sub = new Sub();
		sub.subclientId = seed.nextSubclientId++;
		sub.subclientName = "default";
		s.subclients.add(sub);
		seed.servers.add(s);
		out.getResponse().setErrorCode(0L);
		out.getResponse().getEntity().setClientId(s.clientId);
		out.getResponse().getEntity().setClientName(name);
		return out;
	}

	private static ClientEntity entity(Server s) {
		ClientEntity e = new ClientEntity();
		e.setClientId(s.clientId);
		e.setClientName(s.clientName);
		e.setDisplayName(s.displayName);
		e.setHostName(s.hostName);
		return e;
	}

	private static VirtualServerInstance instanceInfo(Server s) {
		VirtualServerInstance vsi = new VirtualServerInstance();
		vsi.setVsInstanceType(VSVendor.valueOf(s.vendor));
		vsi.getVmwareVendor().setVcenterHostName(s.hostName);
		for (GenericEntity e : s.proxies) {
			MemberServer m = new MemberServer();
			m.setClient(e);
			vsi.getAssociatedClients().getMemberServers().add(m);
		}
		return vsi;
	}

	/** A server's properties, or a physical client's (the CommServe, proxies) from the install area. */
	private static synchronized Object client(int clientId) {
		GetClientPropertiesResponse resp = new GetClientPropertiesResponse();
		Server s = server(clientId);
		ClientInfo ci = new ClientInfo();
		if (s != null) {
			ci.getClient().setDisplayName(s.displayName);
			ci.getClient().setClientEntity(entity(s));
			ci.getPseudoClientInfo().getVirtualServerClientProperties().setVirtualServerInstanceInfo(instanceInfo(s));
			ci.getPseudoClientInfo().setCustomAttributes(attributes(s));
			for (Integer g : s.groups) {
				ClientGroupEntity ge = new ClientGroupEntity();
				ge.setClientGroupId(g);
				ge.setClientGroupName(groupName(g));
				ci.getClientGroups().add(ge);
			}
			resp.getClientProperties().add(ci);
		}
		for (PushArea.Client c : PushArea.seed.clients) {
			if (c.clientId == clientId) {
				ci.getClient().setDisplayName(c.clientName);
				ci.getClient().getClientEntity().setClientId(c.clientId);
				ci.getClient().getClientEntity().setClientName(c.clientName);
				ci.getClient().getClientEntity().setHostName(c.hostName);
				resp.getClientProperties().add(ci);
			}
		}
		return resp.getClientProperties().isEmpty() ? BackendStub.NEXT : resp;
	}

	private static String groupName(int id) {
		for (Group g : seed.clientGroups) {
			if (g.id == id) {
				return g.name;
			}
		}
		return null;
	}

	private static List<ClientCustomAttribute> attributes(Server s) {
		List<ClientCustomAttribute> list = new ArrayList<>();
		for (Map.Entry<Integer, String> a : s.attributes.entrySet()) {
			ClientCustomAttribute c = new ClientCustomAttribute();
			c.setClientCustomAttributeType(a.getKey());
			c.setAttributeValue(a.getValue());
			list.add(c);
		}
		return list;
	}

	/** Sets what the request carries: the name, the attributes, or else (neither given) the client groups. */
	private static synchronized Object setProperties(Server s, SetClientPropertiesRequest req) {
		if (s == null) {
			return BackendStub.Reply.error(404, resp(2, "Client not found"));
		}
		ClientInfo p = req.getClientProperties();
		if (p.getClient().getDisplayName() != null) {
			s.displayName = p.getClient().getDisplayName();
			if (p.getClient().getClientEntity().getClientName() != null) {
				s.clientName = p.getClient().getClientEntity().getClientName();
			}
		} else if (!p.getCustomAttributes().isEmpty()) {
			for (ClientCustomAttribute a : p.getCustomAttributes()) {
				s.attributes.put(a.getClientCustomAttributeType(), a.getAttributeValue());
			}
		} else {
			List<Integer> groups = new ArrayList<>();
			for (ClientGroupEntity g : p.getClientGroups()) {
				if (groupName(g.getClientGroupId()) == null) {
					return BackendStub.Reply.error(400, resp(2, "Client group " + g.getClientGroupId() + " not found"));
				}
				groups.add(g.getClientGroupId());
			}
			s.groups = groups;
		}
		return resp(0, null);
	}

	/** Deletes the server; one whose subclients hold backups is refused. */
	private static synchronized Object delete(String clientName) {
		for (Server s : seed.servers) {
			if (s.clientName.equalsIgnoreCase(clientName)) {
				for (Sub sub : s.subclients) {
					if (sub.hasBackups) {
						return BackendStub.Reply.error(400, resp(2, "Client [" + clientName + "] has backup data in subclient ["
								+ sub.subclientName + "]: release its data before deleting it"));
					}
				}
				seed.servers.remove(s);
				return resp(0, null);
			}
		}
		return BackendStub.Reply.error(404, resp(2, "Client [" + clientName + "] not found"));
	}

	/** The VSA pseudo clients: companyId narrows, fq=name:contains:text filters, start and limit page. */
	private static synchronized VSPseudoClientsResponse vsaClients(Map<String, String> q) {
		VSPseudoClientsResponse resp = new VSPseudoClientsResponse();
		String contains = q.containsKey("fq") && q.get("fq").startsWith("name:contains:") ? q.get("fq").substring(14).toLowerCase() : null;
		List<VSPseudoClientInfo> all = new ArrayList<>();
		for (Server s : seed.servers) {
			if ((q.get("companyId") != null && !q.get("companyId").equals(String.valueOf(s.companyId)))
					|| (contains != null && !s.displayName.toLowerCase().contains(contains))) {
				continue;
			}
			VSPseudoClientInfo c = new VSPseudoClientInfo();
			c.setClient(entity(s));
			c.setVSInstanceType(VSVendor.valueOf(s.vendor));
			c.getInstance().setInstanceId(s.instanceId);
			c.setStatus(0);
			activity(c, EntityActivityType.BACKUP, s.backup);
			activity(c, EntityActivityType.RESTORE, s.restore);
			c.setCustomAttributes(attributes(s));
			all.add(c);
		}
		int start = Integer.parseInt(q.getOrDefault("start", "0"));
		int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(all.size())));
		resp.setFilterQueryCount(all.size());
		resp.setVSPseudoClientsList(new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()))));
		return resp;
	}

	private static void activity(VSPseudoClientInfo c, EntityActivityType type, Boolean enabled) {
		if (enabled != null) {
			ActivityControlOptions o = new ActivityControlOptions();
			o.setActivityType(type);
			o.setEnableActivityType(enabled);
			c.getClientActivityControl().getActivityControlOptions().add(o);
		}
	}

	/**
	 * Clients with the Virtual Server package (or one of the packages given, ids separated by commas) installed, of the
	 * platform given (0 Windows, 1 Unix: the order of OSType); Hyper-V proxies must be Windows clients.
	 */
	static GetClientsForPackage proxies(Map<String, String> q) {
		GetClientsForPackage resp = new GetClientsForPackage();
		List<String> packages = Arrays.asList(q.getOrDefault("packages", VSA_PACKAGES[0] + "," + VSA_PACKAGES[1]).split(","));
		for (PushArea.Client c : PushArea.seed.clients) {
			boolean vsa = c.installed.stream().anyMatch(id -> packages.contains(String.valueOf(id)));
			boolean platform = q.get("platform") == null || PLATFORMS[Integer.parseInt(q.get("platform"))].equals(c.osType);
			if (vsa && platform && (!"MICROSOFT".equals(q.get("filter")) || "Windows".equals(c.osType))) {
				ClientEntity e = new ClientEntity();
				e.setClientId(c.clientId);
				e.setClientName(c.clientName);
				e.setHostName(c.hostName);
				resp.getClients().add(e);
			}
		}
		return resp;
	}

	/** Subclients of this area's servers (all, or of clientId); other clients' go to the next area. */
	private static synchronized Object subclients(Map<String, String> q) {
		if (q.get("clientId") != null && server(Integer.parseInt(q.get("clientId"))) == null) {
			return BackendStub.NEXT;
		}
		GetSubClientPropertiesResponse resp = new GetSubClientPropertiesResponse();
		for (Server s : seed.servers) {
			if (q.get("clientId") != null && !q.get("clientId").equals(String.valueOf(s.clientId))) {
				continue;
			}
			for (Sub sub : s.subclients) {
				SubClientInfo sc = new SubClientInfo();
				sc.getSubClientEntity().setClientId(s.clientId);
				sc.getSubClientEntity().setApplicationId(VSA_APP);
				sc.getSubClientEntity().setInstanceId(s.instanceId);
				sc.getSubClientEntity().setInstanceName(s.vendor.equals("VMW") ? "VMware" : s.vendor);
				sc.getSubClientEntity().setSubclientId(sub.subclientId);
				sc.getSubClientEntity().setSubclientName(sub.subclientName);
				sc.getVsaSubclientProp().setVendorType(VSVendor.valueOf(s.vendor));
				resp.getSubClientProperties().add(sc);
			}
		}
		resp.setFilterQueryCount(resp.getSubClientProperties().size());
		return resp;
	}

	private static InstanceInformation instanceOf(Server s) {
		InstanceInformation i = new InstanceInformation();
		i.getInstance().setClientId(s.clientId);
		i.getInstance().setApplicationId(VSA_APP);
		i.getInstance().setInstanceId(s.instanceId);
		i.getInstance().setInstanceName(s.vendor.equals("VMW") ? "VMware" : s.vendor);
		i.setVirtualServerInstance(instanceInfo(s));
		return i;
	}

	private static synchronized Object instances(String clientId) {
		if (server(Integer.parseInt(clientId)) == null) {
			return BackendStub.NEXT;
		}
		GetInstancePropertiesResponse resp = new GetInstancePropertiesResponse();
		for (Server s : seed.servers) {
			if (String.valueOf(s.clientId).equals(clientId)) {
				resp.getInstanceProperties().add(instanceOf(s));
			}
		}
		return resp;
	}

	private static synchronized GetInstancePropertiesResponse instance(int instanceId) {
		GetInstancePropertiesResponse resp = new GetInstancePropertiesResponse();
		Server s = byInstance(instanceId);
		if (s == null) {
			GenericEntityResponse e = new GenericEntityResponse();
			e.setErrorCode(2L);
			e.setErrorString("Instance " + instanceId + " not found");
			resp.getErrors().add(e);
		} else {
			resp.getInstanceProperties().add(instanceOf(s));
		}
		return resp;
	}

	/** Sets the proxies (member servers) of the instance the association names. */
	private static synchronized UpdateInstancePropertiesResponse updateInstance(UpdateInstancePropertiesRequest req) {
		UpdateInstancePropertiesResponse resp = new UpdateInstancePropertiesResponse();
		GenericEntityResponse r = new GenericEntityResponse();
		Server s = req.getAssociation().getEntity().isEmpty() ? null : byInstance(req.getAssociation().getEntity().get(0).getInstanceId());
		if (s == null) {
			r.setErrorCode(2L);
			r.setErrorString("Instance not found");
		} else {
			s.proxies.clear();
			for (MemberServer m : req.getInstanceProperties().getVirtualServerInstance().getAssociatedClients().getMemberServers()) {
				s.proxies.add(m.getClient());
			}
			r.setErrorCode(0L);
		}
		resp.getResponse().add(r);
		return resp;
	}

	/** The instance's application properties as the edit pages read them; passwords are not sent back. */
	private static synchronized Object appProps(Server s) {
		if (s == null) {
			return BackendStub.Reply.error(404, resp(2, "Instance not found"));
		}
		ApplicationProp p = new ApplicationProp();
		p.getAppId().setApptypeId(VSA_APP);
		p.getAppId().setClientId(s.clientId);
		p.getAppId().setInstanceId(s.instanceId);
		VirtaulServerInstanceInfo v = p.getVirtualServerInfo();
		v.setVendor(VSVendor.valueOf(s.vendor));
		v.setHostName(s.hostName);
		switch (v.getVendor()) {
		case AMAZON:
			v.getAmazonInstanceInfo().setAccessKey(s.userName);
			v.getAmazonInstanceInfo().setUseIamRole(false);
			break;
		case ORACLE_CLOUD:
			v.getOracleCloud().getCredentials().setUserName(s.userName);
			v.getOracleCloud().setServerName(s.hostName);
			break;
		case GOOGLE_CLOUD:
			v.getGoogleCloud().getCredentials().setUserName(s.userName);
			v.getGoogleCloud().setServerName(s.hostName);
			break;
		default:
			v.getVcPassword().setUserName(s.userName);
			v.getVcPassword().setDomainName(s.domainName);
		}
		v.getAssociatedMemberServer().addAll(s.proxies);
		v.setVcenterWebPluginHost(s.vcenterWebPluginHost);
		return p;
	}

	/** Stores the edited properties: host, user, the password where the vendor keeps it, given proxies and the plugin host. */
	private static synchronized Object setAppProps(ApplicationProp p) {
		Server s = byInstance(p.getAppId().getInstanceId());
		if (s == null) {
			return BackendStub.Reply.error(404, resp(2, "Instance not found"));
		}
		VirtaulServerInstanceInfo v = p.getVirtualServerInfo();
		if (v.getHostName() != null) {
			s.hostName = v.getHostName();
		}
		byte[] password = null;
		switch (VSVendor.valueOf(s.vendor)) {
		case AMAZON:
			s.userName = v.getAmazonInstanceInfo().getAccessKey();
			password = v.getAmazonInstanceInfo().getSecretkey();
			break;
		case ORACLE_CLOUD:
			s.userName = v.getOracleCloud().getCredentials().getUserName();
			password = v.getOracleCloud().getCredentials().getPassword();
			break;
		case GOOGLE_CLOUD:
			s.userName = v.getGoogleCloud().getCredentials().getUserName();
			password = v.getGoogleCloud().getCredentials().getPassword();
			break;
		default:
			s.userName = v.getVcPassword().getUserName();
			s.domainName = v.getVcPassword().getDomainName();
			password = v.getVcPassword().getPassword();
		}
		if (password != null && password.length > 0) {
			s.password = text(password);
		}
		if (!v.getAssociatedMemberServer().isEmpty()) {
			s.proxies.clear();
			s.proxies.addAll(v.getAssociatedMemberServer());
		}
		if (v.getVcenterWebPluginHost() != null) {
			s.vcenterWebPluginHost = v.getVcenterWebPluginHost();
		}
		AppId id = new AppId();
		id.setClientId(s.clientId);
		id.setInstanceId(s.instanceId);
		return id;
	}
}
