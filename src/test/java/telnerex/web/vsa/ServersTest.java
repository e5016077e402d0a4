/*
 * Drives the server endpoints over HTTP the way the browser does, posting create and edit forms
 * and reading the results back through servers.do, serverDetails.do, subclients.do and related
 * endpoints. Every helper goes through the single static client that start sets, so start has to
 * run first. All tests share one backend, and anything a test creates stays visible to the others.
 * Tests that change state therefore create servers under their own distinct names, while read-only
 * checks use servers the backend already holds, such as ids 20 and 25. Helpers build request
 * strings and walk Gson trees, and a missing level fails the test with an exception.
 */
package telnerex.web.vsa;

import static telnerex.web.TestServers.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import telnerex.msgs.web.App.SetClientPropertiesRequest;
import telnerex.web.TestServers;

/** The servers jobs (createServer.do ... subclients.do) as a browser runs them, against the backend stand-in. */
class ServersTest {
	/**
	 * Client shared by every helper and test. It stays null until start has run.
	 */
	static HttpClient browser;

	@BeforeAll
	static void start() throws Exception {
		// The servers must be started before a client can be obtained from them.
		TestServers.start();
		browser = TestServers.browser();
	}

	/**
	 * Password fields (vsPassword, vsCurrPassword) travel Base64-encoded from the UTF-8 bytes, so
	 * callers wrap raw passwords with this.
	 */
	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static HttpResponse<String> create(String hypvInfoJson) throws Exception {
		// Returns the raw response rather than parsed JSON so that callers can assert on failures,
		// as the 500 case in createServer does.
		return TestServers.post(browser, "createServer.do", "hypvInfo", hypvInfoJson);
	}

	static int createVmware(String name, String host, String password) throws Exception {
		// Values are spliced into single-quoted literals, so a name, host or password containing a
		// quote would break the hypvInfo text. If creation fails, reading serverId throws instead
		// of returning an id.
		return json(create("{vendorType:'VMW',serverName:'" + name + "',hostname:'" + host + "',vsUserName:'administrator@vsphere.local',vsPassword:'"
				+ b64(password) + "',proxy:'5:hyperv1'}")).getAsJsonObject().get("serverId").getAsInt();
	}

	static JsonObject details(int serverId) throws Exception {
		// Parses the whole serverDetails.do tree for one id. It is used both for servers created
		// here and for existing ones such as 20.
		return json(TestServers.get(browser, "serverDetails.do?serverId=" + serverId)).getAsJsonObject();
	}

	static String clientName(JsonObject details) {
		// Each getAsJsonObject returns null for an absent member, so a missing level ends in a
		// NullPointerException rather than a null name.
		return details.getAsJsonObject("clientInfo").getAsJsonObject("client").getAsJsonObject("clientEntity").get("clientName").getAsString();
	}

	static JsonObject server(String name) throws Exception {
		// Linear scan over the full unfiltered list. It returns the first exact clientName match,
		// or null if none matches. renameDeleteAndGroups relies on that null to prove deletion.
		for (JsonElement e : json(TestServers.get(browser, "servers.do")).getAsJsonArray()) {
			if (e.getAsJsonObject().get("clientName").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	void createServer() throws Exception {
		int id = createVmware("vc-created", "vcenter-b.lab.local", "vmw-pass-b");
		assertEquals("VMware vCenter", server("vc-created").get("localizedType").getAsString());
		// In the Java source, four backslashes give two in the string. That is one escaped
		// backslash inside the hypvInfo literal, so the backend sees the user LAB\hvadmin.
		JsonObject hv = json(create("{vendorType:'MICROSOFT',serverName:'hv-new',hostname:'hvcluster.lab.local',vsUserName:'LAB\\\\hvadmin',vsPassword:'"
				+ b64("hv-pass") + "',nodeList:'node1,node9'}")).getAsJsonObject();
		assertFalse(hv.get("canAddSubClient").getAsBoolean());
		String jobs = server("hv-new").getAsJsonObject("attributes").get("PushInstallJobIds").getAsString();
		// One push-install job per node, in nodeList order, each written as digits, a colon and
		// the node name, joined by commas.
		assertTrue(jobs.matches("\\d+:node1,\\d+:node9"), jobs);
		// Same host as editServerAndVmwareCredentials but with a wrong password. The refusal comes
		// back as status 500 with a message naming the host.
		HttpResponse<String> bad = create("{vendorType:'VMW',serverName:'vc-bad',hostname:'vcenter.lab.local',vsUserName:'administrator@vsphere.local',vsPassword:'"
				+ b64("wrong") + "',proxy:'5:hyperv1'}");
		assertEquals(500, bad.statusCode());
		assertTrue(bad.body().contains("Invalid credentials for vcenter.lab.local"), bad.body());
		// The id from the first create is checked last, after the other creates have also gone
		// through.
		assertTrue(id > 0);
	}

	@Test
	void serverDetailsReconcilesHypervProxiesAndPushJobs() throws Exception {
		int id = json(create("{vendorType:'MICROSOFT',serverName:'hv-details',hostname:'hvcluster.lab.local',vsUserName:'LAB\\\\hvadmin',vsPassword:'"
				+ b64("hv-pass") + "',nodeList:'node2,node8'}")).getAsJsonObject().get("serverId").getAsInt();
		// nodeList here is node2,node8. Only node8 is expected to fail, so node2 should end up as
		// the instance's proxy.
		JsonObject d = details(id);
		assertEquals("[\"node8\"]", d.get("failedProxies").toString());
		assertEquals("Failed", d.getAsJsonObject("proxyInfoForHyperV").getAsJsonObject("node8").get("status").getAsString());
		assertFalse(d.get("showOverlay").getAsBoolean());
		// subclients.do supplies the instanceId that proxy.do needs, so the proxy check has to
		// follow this call.
		JsonObject subclients = json(TestServers.get(browser, "subclients.do?serverId=" + id + "&appId=106")).getAsJsonObject();
		JsonObject proxies = json(TestServers.get(browser, "proxy.do?instanceId=" + subclients.get("instanceId").getAsInt())).getAsJsonObject();
		assertEquals("node2", proxies.getAsJsonObject("associatedClients").getAsJsonArray("memberServers").get(0).getAsJsonObject()
				.getAsJsonObject("client").get("clientName").getAsString());
		// Distinguishes an attribute present without a value ("") from an absent one (null). See
		// attribute.
		assertEquals("", attribute(details(id), 3002));
		// Server 20 exists before any test runs. Its clientId comes back as a JSON string, so it
		// is compared as text.
		assertEquals("20", details(20).getAsJsonObject("clientInfo").getAsJsonObject("client").getAsJsonObject("clientEntity").get("clientId").getAsString());
	}

	static String attribute(JsonObject details, int type) {
		for (JsonElement a : details.getAsJsonObject("clientInfo").getAsJsonObject("pseudoClientInfo").getAsJsonArray("customAttributes")) {
			if (a.getAsJsonObject().get("clientCustomAttributeType").getAsInt() == type) {
				// An entry without attributeValue yields "" rather than null, so callers can tell
				// an empty value from a missing attribute.
				return a.getAsJsonObject().has("attributeValue") ? a.getAsJsonObject().get("attributeValue").getAsString() : "";
			}
		}
		// Null only when no custom attribute has the requested type.
		return null;
	}

	@Test
	void listServers() throws Exception {
		// The vendor filter is given in lower case, yet every returned entry must carry type
		// "VMW".
		JsonArray vmw = json(TestServers.get(browser, "servers.do?vendor=vmw")).getAsJsonArray();
		for (JsonElement e : vmw) {
			assertEquals("VMW", e.getAsJsonObject().get("type").getAsString());
		}
		assertTrue(vmw.toString().contains("\"vCenter Prod\""));
		// The url parameter is percent-encoded, so the inner PseudoClientType, fq and limit pairs
		// pass through as one value. The fq filter asks for names containing "prod", and limit is
		// 1.
		JsonObject page = json(TestServers.get(browser, "serverCachedVSAClients.do?url=PseudoClientType%3DVSPseudo%26fq%3Dname%3Acontains%3Aprod%26limit%3D1"))
				.getAsJsonObject();
		// filterQueryCount counts every match (2), while limit=1 caps the returned page at one
		// entry.
		assertEquals(2, page.get("filterQueryCount").getAsInt());
		assertEquals(1, page.getAsJsonArray("vsaClients").size());
	}

	/** A server without backup/restore activity options does not take the previous server's flags. */
	@Test
	void activityFlagsAreEachServersOwn() throws Exception {
		assertTrue(server("vcenter-prod").get("backupsEnabled").getAsBoolean());
		// hv-cluster is checked after vcenter-prod, which has backups enabled, so any flag leaking
		// between servers would show up here.
		assertFalse(server("hv-cluster").get("backupsEnabled").getAsBoolean());
		assertFalse(server("hv-cluster").get("restoresEnabled").getAsBoolean());
	}

	@Test
	void editServerAndVmwareCredentials() throws Exception {
		int id = createVmware("vc-edit", "vcenter.lab.local", "vmw-pass");
		// Reads the instance id of the server just created, which is needed to fetch and post its
		// app properties.
		int instanceId = json(TestServers.get(browser, "subclients.do?serverId=" + id + "&appId=106")).getAsJsonObject().get("instanceId").getAsInt();
		JsonObject props = json(TestServers.get(browser, "appPropertiesForInstance.do?instanceId=" + instanceId)).getAsJsonObject();
		props.getAsJsonObject("virtualServerInfo").addProperty("hostName", "vcenter-b.lab.local");
		// The host is switched to vcenter-b while the password still belongs to the old host. The
		// refusal is checked by body text only, not by status. editServer takes the password in
		// plain text.
		HttpResponse<String> refused = TestServers.post(browser, "editServer.do", "appProperties", props.toString(), "password", "vmw-pass");
		assertTrue(refused.body().contains("Invalid credentials for vcenter-b.lab.local"), refused.body());
		assertEquals(200, TestServers.post(browser, "editServer.do", "appProperties", props.toString(), "password", "vmw-pass-b").statusCode());
		assertEquals("vcenter-b.lab.local", json(TestServers.get(browser, "appPropertiesForInstance.do?instanceId=" + instanceId))
				.getAsJsonObject().getAsJsonObject("virtualServerInfo").get("hostName").getAsString());
		// Arguments are name/value pairs. Unlike editServer, both passwords are Base64 here. The
		// request moves the host back to vcenter.lab.local, whose password is vmw-pass.
		HttpResponse<String> r = TestServers.post(browser, "editServerVmWare.do", "serverId", "" + id, "vsUserName", "administrator@vsphere.local",
				"vsCurrPassword", b64("vmw-pass-b"), "vsPassword", b64("vmw-pass"), "oldHostName", "vcenter-b.lab.local", "newHostName",
				"vcenter.lab.local", "instanceId", "" + instanceId);
		assertEquals(200, r.statusCode(), r.body());
		// The host change must show up in both the client entity and the instance's
		// virtualServerInfo.
		assertEquals("vcenter.lab.local", details(id).getAsJsonObject("clientInfo").getAsJsonObject("client").getAsJsonObject("clientEntity")
				.get("hostName").getAsString());
		assertEquals("vcenter.lab.local", json(TestServers.get(browser, "appPropertiesForInstance.do?instanceId=" + instanceId))
				.getAsJsonObject().getAsJsonObject("virtualServerInfo").get("hostName").getAsString());
	}

	/** An Oracle Cloud password edit is stored as the Oracle Cloud password (the backend then takes it as current). */
	@Test
	void oracleCloudPasswordEditIsStored() throws Exception {
		JsonObject props = json(TestServers.get(browser, "appPropertiesForInstance.do?instanceId=250")).getAsJsonObject();
		// Instance 250 belongs to existing server 25. The new password is sent in plain text
		// through editServer.
		assertEquals(200, TestServers.post(browser, "editServer.do", "appProperties", props.toString(), "password", "fresh-pass").statusCode());
		String host = props.getAsJsonObject("virtualServerInfo").get("hostName").getAsString();
		// Old and new host are the same, so this call succeeds only if the stored current password
		// is now fresh-pass.
		HttpResponse<String> r = TestServers.post(browser, "editServerVmWare.do", "serverId", "25", "vsUserName", "opc-admin", "vsCurrPassword",
				b64("fresh-pass"), "oldHostName", host, "newHostName", host, "instanceId", "250");
		assertEquals(200, r.statusCode(), r.body());
	}

	@Test
	void renameDeleteAndGroups() throws Exception {
		int id = createVmware("vc-rename", "vcenter.lab.local", "vmw-pass");
		assertEquals(200, TestServers.post(browser, "changeServerName.do", "id", "" + id, "name", "vc-renamed").statusCode());
		assertEquals("vc-renamed", server("vc-renamed").get("name").getAsString());
		// Group id 3 is expected to resolve to "Datacenter A" in the details.
		assertEquals(200, TestServers.post(browser, "editServerGroups.do", "id", "" + id, "clientGroups", "[{clientGroupId:3}]").statusCode());
		assertEquals("Datacenter A", details(id).getAsJsonObject("clientInfo").getAsJsonArray("clientGroups").get(0).getAsJsonObject()
				.get("clientGroupName").getAsString());
		// An unknown group is a client error (400) with a JSON errorMessage, unlike the 500 bodies
		// that create and delete return.
		HttpResponse<String> unknown = TestServers.post(browser, "editServerGroups.do", "id", "" + id, "clientGroups", "[{clientGroupId:77}]");
		assertEquals(400, unknown.statusCode());
		assertEquals("Client group 77 not found", JsonParser.parseString(unknown.body()).getAsJsonObject().get("errorMessage").getAsString());
		// The group must survive a cache refresh. subclientId 0 is passed here, while
		// refreshCacheClientAndSubclients passes 2000.
		TestServers.post(browser, "refreshCache.do", "serverId", "" + id, "subclientId", "0");
		assertEquals("Datacenter A", details(id).getAsJsonObject("clientInfo").getAsJsonArray("clientGroups").get(0).getAsJsonObject()
				.get("clientGroupName").getAsString());
		// Existing server 20 has backup data, so deleting it is refused with status 500.
		HttpResponse<String> refused = TestServers.post(browser, "deleteServer.do", "serverId", "20", "serverName", "vcenter-prod");
		assertEquals(500, refused.statusCode());
		assertTrue(refused.body().contains("has backup data in subclient [default]"), refused.body());
		assertEquals(200, TestServers.post(browser, "deleteServer.do", "serverId", "" + id, "serverName", "vc-renamed").statusCode());
		assertEquals(null, server("vc-renamed"));
	}

	@Test
	void refreshCacheClientAndSubclients() throws Exception {
		int id = createVmware("vc-refresh", "vcenter-b.lab.local", "vmw-pass-b");
		assertEquals("vc-refresh", clientName(details(id)));
		// the backend renames the client behind the app's cache
		SetClientPropertiesRequest rename = new SetClientPropertiesRequest();
		rename.getClientProperties().getClient().setDisplayName("vc-refreshed");
		rename.getClientProperties().getClient().getClientEntity().setClientName("vc-refreshed");
		// Writes straight to the backend and skips the app, so the app's cached details still show
		// the old name until refreshCache.do runs.
		TestServers.backend("Client/" + id, rename);
		assertEquals("vc-refresh", clientName(details(id)));
		assertEquals(200, TestServers.post(browser, "refreshCache.do", "serverId", "" + id, "subclientId", "2000").statusCode());
		assertEquals("vc-refreshed", clientName(details(id)));
		assertEquals("commserve", json(TestServers.get(browser, "clientEntityDetails.do")).getAsJsonObject().getAsJsonObject("client")
				.getAsJsonObject("clientEntity").get("clientName").getAsString());
		// Existing server 20 holds instance 200 with two subclients.
		JsonObject s = json(TestServers.get(browser, "subclients.do?serverId=20&appId=106")).getAsJsonObject();
		assertEquals(200, s.get("instanceId").getAsInt());
		assertEquals(2, s.getAsJsonArray("subclients").size());
	}

	/** An Amazon server with an admin instance and no proxy gets no CommServe default proxy. */
	@Test
	void amazonAdminInstanceKeepsNoDefaultProxy() throws Exception {
		// No proxy field is sent, hostname is empty, and adminInstanceId '220' ties the new server
		// to an existing instance.
		JsonObject r = json(create("{vendorType:'AMAZON',serverName:'aws-tenant',hostname:'',regionName:'us-east-1',accessKey:'AKIAEXAMPLEKEY',"
				+ "secretKey:'aws-secret',useIamRole:false,adminInstanceId:'220'}")).getAsJsonObject();
		assertTrue(r.get("canAddSubClient").getAsBoolean());
		// The attributes object must not even contain a DefaultProxyForHyperV member, so get
		// returns null.
		assertEquals(null, server("aws-tenant").getAsJsonObject("attributes").get("DefaultProxyForHyperV"));
		// The tenant list of instance 220 must now show the new server next to the existing
		// aws-subaccount.
		String tenants = json(TestServers.get(browser, "vsaTenantClientList.do?instanceId=220")).toString();
		assertTrue(tenants.contains("\"aws-subaccount\"") && tenants.contains("\"aws-tenant\""), tenants);
	}

	/** A Google Cloud server created with a saved credential. */
	@Test
	void googleCloudWithSavedCredential() throws Exception {
		// A credEntity naming a saved credential replaces the access key and secret used in the
		// AMAZON create.
		HttpResponse<String> r = create("{vendorType:'GOOGLE_CLOUD',serverName:'gcp-saved',hostname:'',subscriptionId:'svc-account',"
				+ "credEntity:{credentialName:'gcp-service'},proxy:'6:linux1'}");
		assertEquals(200, r.statusCode(), r.body());
		assertEquals("GOOGLE_CLOUD", server("gcp-saved").get("type").getAsString());
	}
}
