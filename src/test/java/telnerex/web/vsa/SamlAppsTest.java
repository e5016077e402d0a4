/*
 * Exercises the SAML app operations of VMPluginService, plus one VmService lookup and
 * RegionService suggestions, by resolving each service from the CDI container inside a session
 * that TestServers.inSession opens. TestServers.start runs once before any test. The create helper
 * builds an app from JSON and returns the key that the app listing assigns it, and the edit and
 * delete tests then address the app by that key. The app tests share one backend, so each uses its
 * own app name (Portal-A, -B, -C), and listsApps checks for an app this class never creates.
 */
package telnerex.web.vsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import telnerex.msgs.web.App.ClientThirdPartyAppProp;
import telnerex.msgs.web.App.NameValueMap;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.web.TestServers;
import telnerex.web.core.net.ServerException;
import telnerex.web.model.RedirectRule;
import telnerex.web.model.SAMLInfo;
import telnerex.web.saml.SAMLMetaDataUtil;

/** SAML third-party apps, identity servers, one VM by GUID and client, and region suggestions, called through the container as the pages' services do. */
class SamlAppsTest {
	@BeforeAll
	static void start() throws Exception {
		// Every test below reaches its services only after this has run.
		TestServers.start();
	}

	/**
	 * Resolves the bean inside the session that inSession opens, then hands back whatever the work
	 * returns; void service calls are wrapped to return null.
	 */
	private static <T> T call(Function<VMPluginService, T> work) throws Exception {
		return TestServers.inSession(() -> work.apply(CDI.current().select(VMPluginService.class).get()));
	}

	/**
	 * Each property value becomes text through String.valueOf, so a null value becomes the text
	 * "null"; Collectors.toMap throws if a property name repeats.
	 */
	private static Map<String, String> props(ClientThirdPartyAppProp app) {
		return app.getProps().getNameValues().stream().collect(Collectors.toMap(NameValueMap::getName, nv -> String.valueOf(nv.getValue())));
	}

	private static String create(String name) throws Exception {
		// The JSON asks for a generated key and lists the email mapping twice; the detail test
		// expects only one mapping to remain.
		SAMLInfo info = new Gson().fromJson("{appName:'" + name + "',autoGenerateKey:true,attributeMappings:[{name:'email',value:'mail'},{name:'email',value:'mail'}]}", SAMLInfo.class);
		// Wrapped in a HashMap so the service receives a mutable map; the entity id embeds the app
		// name, which the detail and edit tests read back.
		Map<String, String> idp = new HashMap<>(Map.of("Entity Id", "https://idp.test/" + name, "LogoutUrl", "https://idp.test/slo"));
		// One redirect rule with alias corp; the detail test finds it as the app's first
		// association.
		List<RedirectRule> rules = List.of(new Gson().fromJson("{companyAlias:'corp',domainId:2,emailDomainNames:['corp.test']}", RedirectRule.class));
		call(s -> { s.configureNewSAML(info, idp, rules); return null; });
		// Configuring returns nothing, so the key is found by listing every app and matching the
		// name; get() throws if no app of that name is listed.
		return call(s -> s.getClientThirdPartyApps()).stream().filter(a -> a.getAppName().equals(name)).findFirst().get().getAppKey();
	}

	@Test
	void createsAppWithGeneratedKeyAndReadsItsDetail() throws Exception {
		create("Portal-A");
		ClientThirdPartyAppProp app = call(s -> s.getClientThirdPartyAppDetail("Portal-A", null)).get(0);
		Map<String, String> props = props(app);
		assertEquals("https://idp.test/Portal-A", props.get("Entity Id"));
		// A generated key fills both the keystore and the certificate properties; the length
		// bounds only check that each is substantial.
		assertTrue(props.get("JKS Private Key").length() > 1000 && props.get("SP Certificate Data").length() > 500);
		assertEquals(1, app.getAttributeMappings().size());
		assertEquals("corp", app.getAssociations().get(0).getDomain().getDomainName());
		// An unknown app name surfaces as a ServerException with the generic message, not as an
		// empty list.
		assertEquals("Something went wrong, please check the logs.",
				assertThrows(ServerException.class, () -> call(s -> s.getClientThirdPartyAppDetail("No-Such-App", null))).getMessage());
	}

	@Test
	void editsAppAndItsAssociations() throws Exception {
		String key = create("Portal-B");
		// Builds a 2048-bit RSA pair and a self-signed certificate for CN=portal-b, stored under
		// alias sp with the store password storepw and the key password keypw, so the edit must
		// name all three correctly.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair pair = gen.generateKeyPair();
		X509Certificate cert = SAMLMetaDataUtil.selfSignedCertificate(pair, "CN=portal-b");
		KeyStore jks = KeyStore.getInstance("JKS");
		// load(null, null) initialises an empty keystore; setKeyEntry throws on a keystore that
		// was never loaded.
		jks.load(null, null);
		jks.setKeyEntry("sp", pair.getPrivate(), "keypw".toCharArray(), new Certificate[] { cert });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		jks.store(bytes, "storepw".toCharArray());
		// Gson writes the store bytes as a JSON number array, which the keyStore field reads back;
		// appKey makes the edit target the app created above.
		SAMLInfo edit = new Gson().fromJson("{appKey:'" + key + "',appName:'Portal-B2',isEnabled:false,userGroupId:7,certificateAliasName:'sp',keyStorePassword:'storepw',privateKeyPassword:'keypw',keyStore:"
				+ new Gson().toJson(bytes.toByteArray()) + "}", SAMLInfo.class);
		List<GenericEntity> assoc = List.of(new Gson().fromJson("{userId:4,userGroupId:0,providerId:0}", GenericEntity.class));
		call(s -> { s.editSAMLApp(edit, assoc, null); return null; });
		// Read back by key, because the edit changed the name.
		ClientThirdPartyAppProp app = call(s -> s.getClientThirdPartyAppDetail(null, key)).get(0);
		assertEquals("Portal-B2", app.getAppName());
		assertFalse(app.getIsEnabled());
		assertEquals("7", props(app).get("userGroupId"));
		// The entity id was not part of the edit and keeps its value from creation.
		assertEquals("https://idp.test/Portal-B", props(app).get("Entity Id"));
		// The stored certificate is the Base64 of the uploaded certificate's DER encoding, so the
		// uploaded keystore replaced the generated key.
		assertEquals(Base64.getEncoder().encodeToString(cert.getEncoded()), props(app).get("SP Certificate Data"));
		assertEquals("USER_ENTITY", app.getAssocTree().get(0).get_type_().name());
		// The association's userGroupId of 0 comes back as null.
		assertNull(app.getAssocTree().get(0).getUserGroupId());
	}

	@Test
	void deletesAppByKey() throws Exception {
		String key = create("Portal-C");
		call(s -> { s.removeSAMLAppWithAppKey(key); return null; });
		// Removal is checked through the listing: no app may still carry the key.
		assertTrue(call(s -> s.getClientThirdPartyApps()).stream().noneMatch(a -> key.equals(a.getAppKey())));
	}

	@Test
	void listsApps() throws Exception {
		// Okta-Portal must already exist in the backend's starting data.
		assertTrue(call(s -> s.getClientThirdPartyApps()).stream().anyMatch(a -> a.getAppName().equals("Okta-Portal")));
	}

	@Test
	void listsIdentityServers() throws Exception {
		// The domain names are compared as an ordered list, so their order matters too.
		assertEquals(List.of("corp.example.test", "partners.example.test"), call(s -> s.getIdentityServers()).getIdentityServers().stream()
				.map(d -> d.getDomainName()).collect(Collectors.toList()));
	}

	@Test
	void readsOneVmByGuidAndClient() throws Exception {
		VmService vms = CDI.current().select(VmService.class).get();
		String guid = "50126c3e-1a2b-4c5d-8e9f-a0b1c2d3e403";
		// The service is resolved outside the session, but its call runs inside one.
		assertEquals("build-agent", TestServers.inSession(() -> vms.getVmDetails(guid, "vcenter-prod")).getVmEntity().getVmName());
		// The same GUID under another client gives null, so the lookup matches on both the GUID
		// and the client.
		assertNull(TestServers.inSession(() -> vms.getVmDetails(guid, "hv-cluster")));
	}

	@Test
	void suggestsRegionsLoadedAtStartUp() throws Exception {
		List<RegionInfo> found = TestServers.inSession(() -> CDI.current().select(RegionService.class).get().getLocationSuggestions("United"));
		// "United" matches two countries; they are sorted because the order of results is not
		// asserted.
		assertEquals(List.of("United Kingdom", "United States"), found.stream().map(r -> r.country).sorted().collect(Collectors.toList()));
		// Lower-case "austin" finds Austin, so matching ignores case; the latitude is kept as
		// text.
		RegionInfo austin = TestServers.inSession(() -> CDI.current().select(RegionService.class).get().getLocationSuggestions("austin")).get(0);
		assertEquals("Texas", austin.state);
		assertEquals("30.2672", austin.latitude);
		assertEquals(1, TestServers.inSession(() -> CDI.current().select(RegionService.class).get().getLocationSuggestions("texas")).size());
		// A non-ASCII query still matches, returning the city spelled Zürich.
		assertEquals("Zürich", TestServers.inSession(() -> CDI.current().select(RegionService.class).get().getLocationSuggestions("zürich")).get(0).city);
	}
}
