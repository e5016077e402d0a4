/*
 * Drives the servers' HTTP endpoints for proxies, Hyper-V nodes, instance properties and cloud
 * browsing with one HttpClient shared by every test. Requests go through get and post, which
 * return only the parsed JSON body; tests that expect a failure call TestServers directly and keep
 * the raw response for fails. State that an endpoint stores is checked by reading a server's
 * custom attributes by type number through EntityService inside a session. Tests write to servers
 * and instances that other tests also read, such as server 40, and the monitoring test sets its
 * flag back before it ends.
 */
package telnerex.web.vsa;

import static telnerex.web.TestServers.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import telnerex.msgs.web.App.ClientCustomAttribute;
import telnerex.web.TestServers;
import telnerex.web.entity.EntityService;

/** Hyper-V nodes, proxies, instance properties and cloud browse as a browser runs them, against the backend stand-in. */
class ServersProxyTest {
	/**
	 * Created once in start and used for every request, so all tests act as the same browser.
	 */
	static HttpClient browser;
	/**
	 * The doubled backslash is one character, so the value sent is LAB\hvadmin.
	 */
	static final String USER = "LAB\\hvadmin";

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
		browser = TestServers.browser();
		// LoginContext signs the session in on its first backend call; proxy lists and push installs read the user before that
		get("proxy.do?instanceId=410");
	}

	/**
	 * Most endpoints take the password Base64-encoded from UTF-8 bytes; discoverNodes.do below is
	 * sent it as plain text.
	 */
	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static JsonElement get(String url) throws Exception {
		// Only the parsed body comes back and the status is lost, which is why failing requests go
		// through TestServers directly.
		return json(TestServers.get(browser, url));
	}

	static JsonElement post(String url, String... params) throws Exception {
		// The params alternate between names and values.
		return json(TestServers.post(browser, url, params));
	}

	/** Asserts the request fails with a message that holds the given text. */
	static void fails(HttpResponse<String> r, String text) {
		// Any status of 400 or above counts as a failure, but the text must match as well; if not,
		// the message shows the status and the body.
		assertTrue(r.statusCode() >= 400 && r.body().contains(text), r.statusCode() + " " + r.body());
	}

	static String enc(String s) {
		// Keeps colons, quotes and ampersands inside one parameter: unencoded,
		// fq=name:contains:laptop&limit=1 would be split at the ampersand into two parameters.
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A custom attribute of a server as the backend now keeps it. */
	static String attr(int clientId, int type) throws Exception {
		// Reads the server's attributes directly, not over HTTP, so the check sees what the
		// endpoint actually stored.
		return TestServers.inSession(() -> {
			for (ClientCustomAttribute a : CDI.current().select(EntityService.class).get().getClientForId(clientId).getPseudoClientInfo()
					.getCustomAttributes()) {
				// The first attribute of the type wins; a null value reads as "", while a type
				// that is absent gives null.
				if (a.getClientCustomAttributeType() == type) {
					return a.getAttributeValue() == null ? "" : a.getAttributeValue();
				}
			}
			return null;
		});
	}

	/**
	 * Each path name except the last steps into a nested object, and the last names the field to
	 * read as text; with path client, clientId, the element {client:{clientId:6}} gives "6".
	 */
	static List<String> values(JsonElement list, String... path) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : list.getAsJsonArray()) {
			for (int i = 0; i < path.length - 1; i++) {
				e = e.getAsJsonObject().get(path[i]);
			}
			out.add(e.getAsJsonObject().get(path[path.length - 1]).getAsString());
		}
		return out;
	}

	static List<String> proxies(int instanceId) throws Exception {
		// Returns the instance's member servers as client-id strings, in the order the endpoint
		// lists them.
		return values(get("proxy.do?instanceId=" + instanceId).getAsJsonObject().getAsJsonObject("associatedClients").get("memberServers"),
				"client", "clientId");
	}

	static void pushVsa(String host) throws Exception {
		// Pushes the VSA package to a host with the Hyper-V credentials and an empty credential
		// object; the response is ignored.
		post("pushInstallSoftware.do", "hostname", host, "vsUserName", USER, "vsPassword", b64("hv-pass"), "softwareInstallCodes", "VSA",
				"credential", "{}");
	}

	@Test
	void hypervNodePushedAgainRemovedAndNewNodesAdded() throws Exception {
		// The resubmit answers with the bare job number, which must then appear in attribute 3002
		// as job:node1.
		int job = post("resubmitPushInstallJob.do", "serverId", "40", "vsUserName", USER, "vsPassword", b64("hv-pass"), "node", "node1").getAsInt();
		assertEquals("node9", attr(40, 3004));
		assertEquals(job + ":node1", attr(40, 3002));
		// Removing node9 leaves both attributes 3004 and 3005 empty.
		post("deleteFailedProxy.do", "proxyName", "node9", "serverId", "40");
		assertEquals("", attr(40, 3004));
		assertEquals("", attr(40, 3005));
		// proxyList and nodes are JSON written with single quotes; they set one proxy, client 6
		// (linux1), and the single node node2.
		post("editProxyForHyperv.do", "clientId", "40", "instanceId", "400", "proxyList", "[{id1:6,id2:0,name:'linux1'}]", "nodes", "['node2']",
				"vsUserName", USER, "vsPassword", b64("hv-pass"));
		assertEquals(List.of("6"), proxies(400));
		// Attribute 3002 now holds only a job for node2, so the entry for node1 was replaced.
		assertTrue(attr(40, 3002).matches("\\d+:node2"), attr(40, 3002));
	}

	/** A completed node replaces the CommServe placeholder; a new failure joins the stored ones. */
	@Test
	void serverDetailsDropsPlaceholderProxyAndKeepsNewFailures() throws Exception {
		post("editProxyForHyperv.do", "clientId", "42", "instanceId", "420", "proxyList", "[]", "nodes", "['hyperv1.lab.local','ghost.lab.local']",
				"vsUserName", USER, "vsPassword", b64("hv-pass"));
		// Each of the two nodes gets its own job, stored in order as job:node pairs joined by a
		// comma.
		assertTrue(attr(42, 3002).matches("\\d+:hyperv1.lab.local,\\d+:ghost.lab.local"), attr(42, 3002));
		JsonObject d = get("serverDetails.do?serverId=42").getAsJsonObject();
		assertEquals(List.of("5"), proxies(420));
		assertEquals("ghost.lab.local,old-node", attr(42, 3004));
		// The details answer lists two failed proxies, as many as the names in attribute 3004.
		assertEquals(2, d.getAsJsonArray("failedProxies").size());
	}

	/** A completed node of a server with no subclient: the details view answers, and the job is no longer listed. */
	@Test
	void serverDetailsWithoutSubclients() throws Exception {
		post("editProxyForHyperv.do", "clientId", "44", "instanceId", "440", "proxyList", "[]", "nodes", "['hyperv1.lab.local']",
				"vsUserName", USER, "vsPassword", b64("hv-pass"));
		// The answer still names the client hv-bare, and afterwards attribute 3002 is empty.
		assertEquals("hv-bare", get("serverDetails.do?serverId=44").getAsJsonObject().getAsJsonObject("clientInfo").getAsJsonObject("client")
				.getAsJsonObject("clientEntity").get("clientName").getAsString());
		assertEquals("", attr(44, 3002));
	}

	/** A failed node resubmitted while another node's job is listed keeps its new job in the list. */
	@Test
	void failedNodeResubmittedBesideARunningOne() throws Exception {
		post("editProxyForHyperv.do", "clientId", "45", "instanceId", "450", "proxyList", "[]", "nodes", "['node2']", "vsUserName", USER,
				"vsPassword", b64("hv-pass"));
		// Keeps the list left by the edit so the resubmit can be shown to append to it: the result
		// must be that list, a comma, then job:node9.
		String running = attr(45, 3002);
		int job = post("resubmitPushInstallJob.do", "serverId", "45", "vsUserName", USER, "vsPassword", b64("hv-pass"), "node", "node9").getAsInt();
		assertEquals(running + "," + job + ":node9", attr(45, 3002));
		assertEquals("", attr(45, 3004));
	}

	@Test
	void nodesOfACluster() throws Exception {
		// hyperv1 gets VSA before discovery; the node HYPERV1 then reports client id 5 and display
		// name hyperv1.
		pushVsa("hyperv1.lab.local");
		JsonArray nodes = post("discoverNodes.do", "hostName", "hvcluster.lab.local", "vsUserName", USER, "vsPassword", "hv-pass").getAsJsonArray();
		assertEquals(List.of("HYPERV1", "HYPERV2"), values(nodes, "clientName"));
		assertEquals(List.of("hyperv1.lab.local", "hyperv2.lab.local"), values(nodes, "hostName"));
		assertEquals(5, nodes.get(0).getAsJsonObject().get("clientId").getAsInt());
		assertEquals("hyperv1", nodes.get(0).getAsJsonObject().get("displayName").getAsString());
		// A wrong password and missing credentials fail with different messages, the first about
		// credentials and the second about discovery.
		fails(TestServers.post(browser, "discoverNodes.do", "hostName", "hvcluster.lab.local", "vsUserName", USER, "vsPassword", "nope"),
				"Invalid credentials for hvcluster.lab.local");
		fails(TestServers.post(browser, "discoverNodes.do", "hostName", "nohost.lab.local"), "Unable to discover the nodes of host nohost.lab.local.");
		// Discovery by client id 21 must give the same node names, in the same order, as discovery
		// by host.
		assertEquals(values(nodes, "clientName"), values(get("discoverNodesByClientId.do?clientId=21"), "clientName"));
		// With a hostName given, the farm's nodes are read from the name field rather than
		// clientName.
		JsonElement farm = get("getNodesAndGroupsByClientId.do?clientId=21&hostName=hvfarm.lab.local");
		assertEquals(List.of("NODE1", "NODE2"), values(farm, "name"));
	}

	@Test
	void hypervMonitoringReadEnabledAndDisabled() throws Exception {
		// Monitoring of server 40 starts off; action 1 turns it on with error code 0, and action 0
		// turns it off again, leaving it as the test found it.
		assertEquals(false, get("getHypervMonitoring.do?serverId=40").getAsJsonObject().get("monitoringEnabled").getAsBoolean());
		assertEquals(0, post("manageHypervMonitoring.do", "serverId", "40", "action", "1").getAsJsonObject().get("errorCode").getAsInt());
		assertEquals(true, get("getHypervMonitoring.do?serverId=40").getAsJsonObject().get("monitoringEnabled").getAsBoolean());
		post("manageHypervMonitoring.do", "serverId", "40", "action", "0");
		assertEquals(false, get("getHypervMonitoring.do?serverId=40").getAsJsonObject().get("monitoringEnabled").getAsBoolean());
		// Server 20 is refused by both endpoints, each with its own wording.
		fails(TestServers.post(browser, "manageHypervMonitoring.do", "serverId", "20", "action", "1"), "Hyper-V servers only");
		fails(TestServers.get(browser, "getHypervMonitoring.do?serverId=20"), "not a Hyper-V server");
	}

	@Test
	void readAndSetProxies() throws Exception {
		assertEquals(List.of("6"), proxies(410));
		// The list mixes client 5, hyperv1, with group 1, Proxies, each given as an id1/id2 pair.
		post("editProxy.do", "instanceId", "410", "proxyList", "[{id1:5,id2:0,name:'hyperv1'},{id1:1,id2:1,name:'Proxies'}]");
		// the group stands for its clients hyperv1 and linux1
		assertEquals(List.of("hyperv1", "linux1"), values(get("proxyByInstance.do?instanceId=410"), "client", "clientName"));
		// Client 41 resolves to instance 410, whose members keep the group as one entry instead of
		// its clients.
		JsonObject instance = get("proxyByClient.do?clientId=41").getAsJsonObject();
		assertEquals(410, instance.getAsJsonObject("instance").get("instanceId").getAsInt());
		String members = instance.getAsJsonObject("virtualServerInstance").getAsJsonObject("associatedClients").get("memberServers").toString();
		// Checked against the raw JSON text, so clientGroupId must come directly before
		// clientGroupName.
		assertTrue(members.contains("\"clientName\":\"hyperv1\"") && members.contains("\"clientGroupId\":1,\"clientGroupName\":\"Proxies\""), members);
		// An unknown client id is answered as a permission failure.
		fails(TestServers.get(browser, "proxyByClient.do?clientId=999"), "You do not have permission");
	}

	/** proxyServers.do and proxyServersAndGroups.do answer without a vendor. */
	@Test
	void proxyListsWithAndWithoutVendor() throws Exception {
		// Both Hyper-V hosts get VSA first, and must then appear in the unfiltered list.
		pushVsa("hyperv1.lab.local");
		pushVsa("hyperv2.lab.local");
		List<String> all = values(get("proxyServers.do"), "hostName");
		assertTrue(all.containsAll(List.of("hyperv1.lab.local", "hyperv2.lab.local")), all.toString());
		List<String> windows = values(get("proxyServers.do?vendor=MICROSOFT"), "hostName");
		// The MICROSOFT filter must keep both hosts and return nothing outside the unfiltered
		// list.
		assertTrue(windows.containsAll(List.of("hyperv1.lab.local", "hyperv2.lab.local")) && all.containsAll(windows), windows.toString());
		assertTrue(!values(get("proxyServers.do?platform=1"), "hostName").contains("hyperv1.lab.local"));
		// platform=1 leaves out hyperv1, and packageList=1301 leaves only linux1.
		assertEquals(List.of("linux1.lab.local"), values(get("proxyServers.do?packageList=1301"), "hostName"));
		JsonElement groups = get("proxyServersAndGroups.do");
		assertTrue(values(groups, "name").contains("Proxies"));
		assertTrue(!values(groups, "name").contains("Datacenter A"));
		// The group list holds Proxies but not Datacenter A, and the AMAZON vendor filter gives
		// the same list.
		assertEquals(values(groups, "name"), values(get("proxyServersAndGroups.do?vendor=AMAZON"), "name"));
		assertTrue(values(get("vsaClientList.do?vendorType=VMW"), "clientName").contains("hyperv1"));
		// vendorType VMW still lists hyperv1, while an unknown vendor type fails.
		fails(TestServers.get(browser, "vsaClientList.do?vendorType=BOGUS"), "Unsupported vendor type");
	}

	@Test
	void addAndListProxyClients() throws Exception {
		JsonObject added = post("addProxyClient.do", "clientName", "edge-gw2", "hostName", "gw2.dmz.lab.local").getAsJsonObject();
		// Success shows as errorCode 0 inside response; edge-gw1 must already be listed, and
		// adding edge-gw2 a second time fails.
		assertEquals(0, added.getAsJsonObject("response").get("errorCode").getAsInt());
		assertTrue(values(get("getProxyClientList.do"), "clientName").containsAll(List.of("edge-gw1", "edge-gw2")));
		fails(TestServers.post(browser, "addProxyClient.do", "clientName", "edge-gw2", "hostName", "gw2.dmz.lab.local"), "already exists");
	}

	@Test
	void vcloudPropertiesAndHostName() throws Exception {
		JsonObject p = get("appProperties.do?clientId=43").getAsJsonObject();
		// Only the user name in the properties is changed, and the whole object is posted back
		// with the new password sent as a separate field.
		p.getAsJsonObject("virtualServerInfo").getAsJsonObject("vcPassword").addProperty("userName", "vcd-operator");
		post("appProperties.do", "appProperties", p.toString(), "vCloudPassword", "new-vcd-pass");
		// The vCenter collection is requested with the new user and password and must return two
		// vCenters.
		assertEquals(2, post("getVcenterCollection.do", "clientId", "43", "hostName", "vcloud.lab.local", "userName", "vcd-operator", "password",
				"new-vcd-pass", "requestType", "vCenters").getAsJsonArray().size());
		JsonObject v = get("appPropertiesForInstance.do?instanceId=430").getAsJsonObject().getAsJsonObject("virtualServerInfo");
		assertEquals("vcd-operator", v.getAsJsonObject("vcPassword").get("userName").getAsString());
		// Instance 430 reflects the new user and keeps member server 6.
		assertEquals(List.of("6"), values(v.get("associatedMemberServer"), "clientId"));
		// The host name comes back as plain text, so the raw body is compared.
		assertEquals("vcloud.lab.local", TestServers.post(browser, "getHostName.do", "clientId", "43").body());
	}

	@Test
	void fileRecoveryMediaAgents() throws Exception {
		// The OS type is sent as a quoted JSON string, hence the escaped quotes and the URL
		// encoding.
		String unix = "\"CLIENT_PLATFORM_OSTYPE_UNIX\"";
		assertEquals(List.of("linux1"), values(get("fbrMAList.do?osType=" + enc(unix)), "mediaAgentName"));
		// The whole properties JSON of instance 400 is sent back along with the chosen Unix media
		// agent.
		String props = get("appPropertiesForInstance.do?instanceId=400").toString();
		String ma = "{mediaAgentId:6,mediaAgentName:'linux1'}";
		post("fbrMA.do", "appProperties", props, "fbrUnixMA", ma, "osType", unix);
		assertEquals("linux1", get("appPropertiesForInstance.do?instanceId=400").getAsJsonObject().getAsJsonObject("virtualServerInfo")
				.getAsJsonObject("defaultFBRUnixMediaAgent").get("mediaAgentName").getAsString());
		// The same media agent sent with a Windows OS type is refused.
		fails(TestServers.post(browser, "fbrMA.do", "appProperties", props, "fbrUnixMA", ma, "osType", "\"CLIENT_PLATFORM_OSTYPE_WINDOWS\""),
				"cannot recover files of CLIENT_PLATFORM_OSTYPE_WINDOWS");
	}

	@Test
	void vcentersOfAVcloud() throws Exception {
		JsonElement vcs = post("getVcenterCollection.do", "clientId", "27", "hostName", "vcloud.lab.local", "userName", "system-admin", "password",
				"vcd-pass", "requestType", "vCenters");
		// The strGUID field of each vCenter holds its host name.
		assertEquals(List.of("vcenter.lab.local", "vcenter-b.lab.local"), values(vcs, "strGUID"));
		fails(TestServers.post(browser, "getVcenterCollection.do", "clientId", "27", "hostName", "vcloud.lab.local", "userName", "system-admin",
				"password", "x", "requestType", "vCenters"), "ACCESS_DENIED");
		// Associates vCenter client 20 with server 43; instance 430 then lists vcenter-prod and
		// keeps proxy 6, while client 21 is refused.
		post("vcenterAssociation.do", "serverId", "43", "vcenterList", "[20]");
		JsonObject vsi = get("proxy.do?instanceId=430").getAsJsonObject();
		assertEquals(List.of("vcenter-prod"), values(vsi.getAsJsonObject("vCloudInstanceInfo").getAsJsonObject("associatedVCenters")
				.get("memberServers"), "client", "clientName"));
		assertEquals(List.of("6"), proxies(430));
		fails(TestServers.post(browser, "vcenterAssociation.do", "serverId", "43", "vcenterList", "[21]"), "Client 21 is not a vCenter");
	}

	@Test
	void amazonRolesAndVmSizes() throws Exception {
		// Instance 220 has two roles, and instance 200 answers with JSON null.
		assertEquals(List.of("BackupRole", "RestoreRole"), values(get("amazonIAM.do?instanceId=220"), "name"));
		assertTrue(get("amazonIAM.do?instanceId=200").isJsonNull());
		// AWS sizes are looked up by server 22 with an empty host, and Azure sizes by the region
		// eastus with server 0.
		JsonElement aws = post("vsaVMSizes.do", "vmDestination", "{serverId:22,hostname:'',vendor:'AMAZON',includeVms:false}");
		assertEquals(List.of("t3.medium", "m5.xlarge"), values(aws, "name"));
		JsonElement azure = post("vsaVMSizes.do", "vmDestination", "{serverId:0,hostname:'eastus',vendor:'AZURE_V2',includeVms:false}");
		assertEquals(List.of("Standard_D2s_v3"), values(azure, "name"));
	}

	@Test
	void cachedClientsDevicesAndDockInstall() throws Exception {
		// The install creates laptop-dock, which the cached-client search then finds; repeating it
		// fails as a duplicate, and an unreachable host fails too.
		post("dockInstallSoftware.do", "dockInfo", "{clientName:'laptop-dock',hostName:'laptop2'}");
		JsonElement found = get("serverCachedClients.do?url=" + enc("fq=name:contains:dock")).getAsJsonObject().get("clientProperties");
		assertEquals(List.of("laptop-dock"), values(found, "client", "clientEntity", "clientName"));
		fails(TestServers.post(browser, "dockInstallSoftware.do", "dockInfo", "{clientName:'laptop-dock',hostName:'laptop2'}"), "already exists");
		fails(TestServers.post(browser, "dockInstallSoftware.do", "dockInfo", "{clientName:'far',hostName:'far.lab.local'}"), "could not be reached");
		// limit=1 keeps only the first laptop match, laptop-ann.
		JsonElement devices = get("serverCachedDevices.do?url=" + enc("fq=name:contains:laptop&limit=1")).getAsJsonObject().get("laptopClients");
		assertEquals(List.of("laptop-ann"), values(devices, "clientName"));
	}
}
