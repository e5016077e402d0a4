/*
 * Tests the VM list and detail endpoints, the plugin redirect entry points, and the vmplugin.do
 * lifecycle against the host that CVConfig names as vcenterHost. start creates one 'VMW' server on
 * that host, and model embeds its id in every plugin request body. The HTTP method on vmplugin.do
 * selects the action: POST registers, PUT re-registers, GET with a model query reports status, and
 * DELETE removes. A test that registers also deletes, but only if its earlier assertions pass.
 * Package downloads are unpacked in memory, including nested archives. The last test works inside
 * a session through CDI beans and bypasses HTTP.
 */
package telnerex.web.vsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.enterprise.inject.spi.CDI;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import telnerex.web.TestServers;
import telnerex.web.config.CVConfig;
import telnerex.web.config.CVSessionContext;
import telnerex.web.util.FileZipUtil;
import telnerex.web.vsa.model.VspherePluginModel;

/** The VM pages and the vSphere client plugin, as the browser (and the vCenter) call them. */
class VMControllerTest {
	/**
	 * Read once from CVConfig. It serves both as the created server's hostname and as the download
	 * hostName parameter.
	 */
	static String vcenter;
	/**
	 * serverId of the 'VMW' server created in start. It is written into every plugin model and
	 * into the version 2 package.
	 */
	static int clientId;
	/**
	 * POST and PUT return this text with a single leading space, which the assertions add.
	 */
	static final String ADDED = "The plugin has been registered. Log out of the vSphere client and log in again to load it.";

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
		vcenter = new CVConfig().get("vcenterHost");
		clientId = JsonParser.parseString(TestServers.post(TestServers.browser(), "createServer.do", "hypvInfo", "{vendorType:'VMW',serverName:'vc-plugin',hostname:'"
				+ vcenter + "',vsUserName:'administrator@vsphere.local',vsPassword:'" + b64("vcenter123") + "',proxy:'5:hyperv1'}").body())
				.getAsJsonObject().get("serverId").getAsInt();
	}

	/**
	 * Tests pair version 1 with downloadVMPlugin.do and version 2 with downloadVMPlugin67.do. The
	 * password goes in verbatim: POST callers pass it Base64-encoded, while PUT, DELETE and the
	 * GET query pass plain text. No JSON escaping is applied.
	 */
	private static String model(int version, boolean saml, String password) {
		return "{\"clientId\":" + clientId + ",\"userName\":\"administrator@vsphere.local\",\"password\":\"" + password + "\",\"trustAll\":true,\"useSAML\":" + saml
				+ ",\"webConsoleHost\":\"console.test\",\"version\":" + version + "}";
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static HttpResponse<String> send(HttpClient browser, String method, String json) throws Exception {
		// Sets the method explicitly so that DELETE and PUT can carry the JSON body too.
		return browser.send(HttpRequest.newBuilder(URI.create(TestServers.baseUrl + "vmplugin.do")).header("Content-Type", "application/json")
				.method(method, HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<byte[]> bytes(HttpClient browser, String url) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create(TestServers.baseUrl + url)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/**
	 * Entries become ISO-8859-1 strings, which map each byte to one char. Calling getBytes with
	 * the same charset therefore restores exact bytes, and that is how nested WAR files are
	 * reopened. A repeated entry name overwrites the earlier one.
	 */
	private static Map<String, String> unzip(byte[] zip) throws Exception {
		Map<String, String> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
			}
		}
		return entries;
	}

	private static List<String> names(String json, String member) {
		JsonElement root = JsonParser.parseString(json);
		// Accepts either a bare array, where member is ignored and "" is passed, or an object
		// holding the array under member.
		JsonArray list = root.isJsonArray() ? root.getAsJsonArray() : root.getAsJsonObject().getAsJsonArray(member);
		List<String> out = new ArrayList<>();
		// Entries carry their name either as "name" or as "strVMName". The first is used when
		// present.
		list.forEach(e -> out.add(e.getAsJsonObject().get(e.getAsJsonObject().has("name") ? "name" : "strVMName").getAsString()));
		return out;
	}

	@Test
	void listsVmsOfAServerSortedFilteredAndByGuid() throws Exception {
		HttpClient b = TestServers.browser();
		// vms.do keeps the backend order, while vmList.do with status 0 returns the same three VMs
		// in ascending name order.
		assertEquals(List.of("sql-prod-02", "App-frontend", "build-agent"), names(TestServers.get(b, "vms.do?serverId=20").body(), ""));
		String filter = URLEncoder.encode("{\"status\":0,\"serverId\":20}", StandardCharsets.UTF_8);
		assertEquals(List.of("App-frontend", "build-agent", "sql-prod-02"), names(TestServers.get(b, "vmList.do?vmInfo=" + filter).body(), ""));
		// Status 1 plus collectionId 5 narrows the list to a single VM.
		filter = URLEncoder.encode("{\"status\":1,\"serverId\":20,\"collectionId\":5}", StandardCharsets.UTF_8);
		assertEquals(List.of("sql-prod-02"), names(TestServers.get(b, "vmList.do?vmInfo=" + filter).body(), ""));
		assertEquals(List.of("sql-prod-02", "build-agent"), names(TestServers.get(b, "uservms.do?vmStatus=1").body(), "vmStatusInfoList"));
		assertTrue(TestServers.get(b, "vmDetails.do?vmGuid=5003a1f2-77c1-4e0b-9d2a-0c1e7b6a9f01").body().contains("vsa-proxy-1"));
		assertEquals(List.of("build-agent"), names(TestServers.get(b, "vmDetails.do?vmGuid=50126c3e-1a2b-4c5d-8e9f-a0b1c2d3e403").body(), "vmStatusInfoList"));
	}

	@Test
	void pluginEntryPointsRedirectToTheVmAndTheVmList() throws Exception {
		HttpClient b = TestServers.browser();
		// The VM id inside the objectId urn is turned into that VM's GUID in the redirect target,
		// which gains mode=plugin.
		HttpResponse<String> r = TestServers.get(b, "vmPluginDetail.do?objectId=urn:vmomi:VirtualMachine:vm-103:8d2c4f&sessionId=s1&serviceUrl=https://vc:443/sdk");
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").get().endsWith("/#/vm/50126c3e-1a2b-4c5d-8e9f-a0b1c2d3e402?mode=plugin"));
		r = TestServers.get(b, "vmPluginHome.do?esxHost=esx-7&clientId=21");
		// The home entry point passes esxHost and clientId unchanged into the VM list route.
		assertTrue(r.headers().firstValue("Location").get().endsWith("/#/virtualization/vms?esxHost=esx-7&clientId=21"));
	}

	@Test
	void registersUpdatesFindsAndRemovesThePluginInTheVCenter() throws Exception {
		HttpClient b = TestServers.browser();
		// Checks that a wrong password is rejected before any registration happens.
		assertTrue(send(b, "POST", model(1, true, b64("wrong"))).body().contains("incorrect user name or password"));
		assertEquals(" " + ADDED, send(b, "POST", model(1, true, b64("vcenter123"))).body());
		// A second POST with the same model does not re-register. It reports the existing
		// registration instead.
		assertEquals("The plugin is already registered in this vCenter.", send(b, "POST", model(1, true, b64("vcenter123"))).body());
		assertEquals(" " + ADDED, send(b, "PUT", model(1, true, "vcenter123")).body());
		// The status check sends the whole model as a URL-encoded query parameter.
		String find = "vmplugin.do?model=" + URLEncoder.encode(model(1, true, "vcenter123"), StandardCharsets.UTF_8);
		assertEquals("The plugin is registered in this vCenter.", TestServers.get(b, find).body());
		assertEquals("The plugin has been removed from the vCenter.", send(b, "DELETE", model(1, true, "vcenter123")).body());
		assertEquals("The plugin is not registered in this vCenter.", TestServers.get(b, find).body());
	}

	@Test
	void servesThePackageBuiltForTheHostAndTheScvmmPackage() throws Exception {
		HttpClient b = TestServers.browser();
		send(b, "POST", model(1, false, b64("vcenter123")));
		send(b, "POST", model(2, false, b64("vcenter123")));
		Map<String, String> v1 = unzip(bytes(b, "downloadVMPlugin.do?hostName=" + vcenter).body());
		assertTrue(v1.get("plugin-package.xml").contains("Telnerex Admin Console at console.test"));
		Map<String, String> war = unzip(v1.get("plugins/vweb-vsphere-plugin.war").getBytes(StandardCharsets.ISO_8859_1));
		// app_base is built from webConsoleHost on port 443 with /webconsole. In the version 1
		// package, app_host keeps its [app_host] placeholder.
		assertEquals("var vweb={};vweb.properties={'app_base':'https://console.test:443/webconsole','app_key':'','app_host':'[app_host]'}", war.get("resources/js/vweb.js"));
		Map<String, String> v2 = unzip(bytes(b, "downloadVMPlugin67.do?hostName=" + vcenter).body());
		assertTrue(v2.containsKey("plugins/gson-2.3.1.jar"));
		// The version 2 package fills app_host with clientId instead.
		assertTrue(unzip(v2.get("plugins/commandcenter-ui.war").getBytes(StandardCharsets.ISO_8859_1)).get("resources/js/vweb.js").contains("'app_host':'" + clientId + "'"));
		send(b, "DELETE", model(1, false, "vcenter123"));
		send(b, "DELETE", model(2, false, "vcenter123"));
		// No plugin is registered at this point, and the SCVMM properties carry an empty serverUrl
		// ending in CRLF.
		assertEquals("serverUrl=\r\n", unzip(bytes(b, "scvmmPlugin.do").body()).get("vweb-scvmm-plugin/server.properties"));
	}

	@Test
	void downloadsSpMetadataAndCertificate() throws Exception {
		HttpClient b = TestServers.browser();
		send(b, "POST", model(1, true, b64("vcenter123")));
		// Server 20 has no plugin registration, so it has no SP metadata.
		assertEquals(404, TestServers.get(b, "downloadSPMetaData.do?clientId=20").statusCode());
		assertTrue(TestServers.get(b, "downloadSPMetaData.do?clientId=" + clientId).body().contains("entityID=\"https://console.test:443/webconsole\""));
		// SP documents are keyed by the vCenter host followed by "-vspherePlugin".
		String app = URLEncoder.encode(vcenter + "-vspherePlugin", StandardCharsets.UTF_8);
		assertTrue(TestServers.get(b, "downloadSPMetadataXml.do?appName=" + app).body().contains("<ds:X509Certificate>MII"));
		assertTrue(TestServers.get(b, "downloadSPCertificate.do?appName=" + app).body().startsWith("-----BEGIN CERTIFICATE-----\nMII"));
		send(b, "DELETE", model(1, true, "vcenter123"));
		// Once the plugin is removed, asking for the metadata fails with 500 rather than 404.
		assertEquals(500, TestServers.get(b, "downloadSPMetadataXml.do?appName=" + app).statusCode());
	}

	@Test
	void packageTemplateKeepsItsTokenForTheNextHost() throws Exception {
		HttpClient b = TestServers.browser();
		send(b, "POST", model(1, false, b64("vcenter123")));
		send(b, "DELETE", model(1, false, "vcenter123"));
		send(b, "POST", model(1, false, b64("vcenter123")).replace("console.test", "other.test"));
		send(b, "DELETE", model(1, false, "vcenter123"));
		// The last registration used other.test, so the download reflects the most recent
		// webConsoleHost.
		assertTrue(unzip(bytes(b, "downloadVMPlugin.do?hostName=" + vcenter).body()).get("plugin-package.xml").contains("at other.test"));
		File template = new File(CDI.current().select(FileZipUtil.class).get().getResourcePath("vsphere-plugin/plugin-package.xml"));
		// The template on disk still holds its WEB_CONSOLE token, so each registration fills a
		// copy and leaves the template for the next host.
		assertTrue(Files.readString(template.toPath()).contains("WEB_CONSOLE"));
	}

	@Test
	void trustAllStaysWithTheVCenterConnection() throws Exception {
		VspherePluginModel m = new Gson().fromJson(model(1, false, "vcenter123"), VspherePluginModel.class);
		// The JSON model has no hostName, so it is set here before connecting.
		m.setHostName(vcenter);
		// Runs in a session scope because CVSessionContext is read per session when connecting.
		TestServers.inSession(() -> {
			CDI.current().select(CVSessionContext.class).get().setTrustAllCertificates(true);
			VMConnectionService c = CDI.current().select(VMConnectionService.class).get();
			c.setConnectionParams(m);
			return c.connect();
		});
		URL idp = new URL("https://" + vcenter + "/websso/SAML2/Metadata/vsphere.local");
		// After the trust-all connection, a plain HTTPS connection to the same host must still
		// fail certificate checks, so the setting has not become the JVM default.
		assertThrows(SSLHandshakeException.class, () -> ((HttpsURLConnection) idp.openConnection()).getResponseCode());
	}
}
