package telnerex.web.vsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import telnerex.web.TestServers;
import telnerex.web.config.CVConfig;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.net.ServerException;
import telnerex.web.util.FileZipUtil;
import telnerex.web.vsa.model.VspherePluginModel;

/** The vSphere client plugin in the vCenter stand-in: register (with SAML), update, find, remove, and its package. */
class VspherePluginTest {
	static String vcenter;

	@BeforeAll
	static void start() throws Exception {
		if (TestServers.stub == null) {
			try (ServerSocket s = new ServerSocket(0)) {
				System.setProperty("vcenterHost", "localhost:" + s.getLocalPort());
			}
		}
		TestServers.start();
		vcenter = new CVConfig().get("vcenterHost");
	}

	private static VspherePluginModel model(int version, String password) {
		VspherePluginModel m = new Gson().fromJson("{clientId:7,userName:'administrator@vsphere.local',trustAll:true,useSAML:true,webConsoleHost:'console.test',version:" + version + "}", VspherePluginModel.class);
		m.setPassword(password);
		m.setHostName(vcenter);
		m.setContextPath("/webconsole");
		return m;
	}

	private static <T> T call(java.util.function.Function<VMPluginService, T> work) throws Exception {
		return TestServers.inSession(() -> {
			CDI.current().select(CVSessionContext.class).get().setTrustAllCertificates(true);
			return work.apply(CDI.current().select(VMPluginService.class).get());
		});
	}

	private static String packageXml(String folder) throws Exception {
		File zip = new File(CDI.current().select(FileZipUtil.class).get().getResourcePath(folder + "/" + vcenter + ".zip"));
		try (ZipFile z = new ZipFile(zip)) {
			assertTrue(z.getEntry("plugins/" + (folder.endsWith("6.7") ? "commandcenter-ui.war" : "vweb-vsphere-plugin.war")) != null);
			return new String(z.getInputStream(z.getEntry("plugin-package.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void registersWithSamlUpdatesFindsAndRemovesThePlugin() throws Exception {
		VspherePluginModel m = model(1, "vcenter123");
		assertTrue(call(s -> s.addVMPlugin(m, true)).endsWith("The plugin has been registered. Log out of the vSphere client and log in again to load it."));
		assertTrue((boolean) call(s -> s.findVMPlugin(m)));
		String appName = vcenter + "-vspherePlugin";
		assertTrue(call(s -> s.getClientThirdPartyAppDetail(appName, null)).get(0).getProps().getNameValues().stream()
				.anyMatch(nv -> nv.getName().equals("Entity Id") && nv.getValue().equals("https://" + vcenter + "/websso/SAML2/Metadata/vsphere.local")));
		assertTrue(packageXml("vsphere-plugin").contains("Telnerex Admin Console at console.test"));
		assertTrue(call(s -> s.addVMPlugin(m, false)).contains("registered"));
		assertThrows(ServerException.class, () -> call(s -> s.addVMPlugin(m, true)));
		assertEquals("The plugin has been removed from the vCenter.", call(s -> s.removeVMPlugin(m)));
		assertFalse((boolean) call(s -> s.findVMPlugin(m)));
		assertTrue(call(s -> s.getClientThirdPartyApps()).stream().noneMatch(a -> a.getAppName().equals(appName)));
	}

	@Test
	void refusesAWrongVCenterPassword() throws Exception {
		assertEquals("Cannot complete login due to an incorrect user name or password.",
				assertThrows(ServerException.class, () -> call(s -> s.findVMPlugin(model(2, "wrong")))).getMessage());
	}

	@Test
	void packageTemplateKeepsItsTokenForTheNextHost() throws Exception {
		VspherePluginModel m = model(1, "vcenter123");
		m.setAppKey("k1");
		call(s -> { try { s.preparePlugin(m); } catch (Exception e) { throw new IllegalStateException(e); } return null; });
		m.setWebConsoleHost("other.test");
		call(s -> { try { s.preparePlugin(m); } catch (Exception e) { throw new IllegalStateException(e); } return null; });
		assertTrue(packageXml("vsphere-plugin").contains("at other.test"));
		String template = CDI.current().select(FileZipUtil.class).get().getResourcePath("vsphere-plugin/plugin-package.xml");
		assertTrue(Files.readString(new File(template).toPath()).contains("WEB_CONSOLE"));
	}
}
