/*
 * Calls ServerService's public operations through the CDI container, each inside a TestServers
 * session, and checks the results against the fixed inventory the test servers answer with. That
 * inventory covers vCenter browse paths, guest and host lists, datastore files, templates,
 * folders, clients, proxies and user settings. TestServers.start runs once before all tests, and
 * call resolves the service again inside every session. The folder, snap-plan and display-name
 * tests change backend state; the display-name test writes its value back at the end.
 */
package telnerex.web.vsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.EVGui.VMBrowseReqType;
import telnerex.msgs.web.EVGui.VMInventoryInfo;
import telnerex.msgs.web.EVGui.VirtualGuestHostList;
import telnerex.msgs.web.VirtualServer.VSObjType;
import telnerex.stub.ServerCallsArea;
import telnerex.web.TestServers;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;
import telnerex.web.vsa.model.ProxyEntity;
import telnerex.web.vsa.model.VMDestination;
import telnerex.web.vsa.model.VMTemplateNode;
import telnerex.web.vsa.model.VSAClient;
import telnerex.web.vsa.model.VsaInventoryBrowseInfo;
import telnerex.web.vsa.model.VsaInventoryItem;

/** ServerService's calls offered to the rest of the program, made as a caller makes them: through the container. */
class ServerCallsTest {
	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
	}

	/**
	 * Resolves ServerService inside the session that inSession opens and returns whatever the work
	 * yields; void calls are wrapped to return null.
	 */
	private static <T> T call(Function<ServerService, T> work) throws Exception {
		return TestServers.inSession(() -> work.apply(CDI.current().select(ServerService.class).get()));
	}

	private static List<String> names(List<VMInventoryInfo> items) {
		// Keeps the service's order, so the assertions below compare ordered lists.
		return items.stream().map(VMInventoryInfo::getName).collect(Collectors.toList());
	}

	@Test
	void inventoryBrowseBuildsPathsLevelByLevel() throws Exception {
		// Browsing the root with no host or credentials lists datacenters; each inventory path is
		// the parent path, a backslash, then TYPE:name:id.
		List<VsaInventoryItem> root = call(s -> s.vsaInventoryBrowse(new VsaInventoryBrowseInfo(20, "\\", null, null, null, null, "VMW")));
		assertEquals(List.of("\\DATACENTER:DC1:datacenter-1", "\\DATACENTER:DC2:datacenter-2"),
				root.stream().map(VsaInventoryItem::getInventoryPath).collect(Collectors.toList()));
		// The first datacenter's path is passed back as the browse root, now with host and
		// credentials, so its child esx1 gets the path \DATACENTER:DC1:datacenter-1 followed by
		// \HOST:esx1.lab.local:host-10.
		List<VsaInventoryItem> dc1 = call(s -> s.vsaInventoryBrowse(new VsaInventoryBrowseInfo(20, root.get(0).getInventoryPath(),
				"vcenter.lab.local", "administrator@vsphere.local", "vmw-pass", "", "VMW")));
		assertEquals("\\DATACENTER:DC1:datacenter-1\\HOST:esx1.lab.local:host-10", dc1.get(0).getInventoryPath());
		// Hosts and the Templates folder come back together, in the backend's order.
		assertEquals(List.of("esx1.lab.local", "esx2.lab.local", "Templates"),
				dc1.stream().map(VsaInventoryItem::getDisplayName).collect(Collectors.toList()));
	}

	@Test
	void inventoryBrowseWithWrongCredentialsIsAccessDenied() {
		// A wrong password surfaces as a ServerException whose message is just the code
		// ACCESS_DENIED.
		ServerException e = assertThrows(ServerException.class, () -> call(s -> s.vsaInventoryBrowse(
				new VsaInventoryBrowseInfo(20, "\\", "vcenter.lab.local", "administrator@vsphere.local", "wrong", null, "VMW"))));
		assertEquals("ACCESS_DENIED", e.getMessage());
	}

	@Test
	void guestHostListHoldsTheVmOnItsHostWithTheHostsNetworks() throws Exception {
		// vm-101 on server 20 resolves to app01 placed on esx1, and the listed networks are that
		// host's.
		VirtualGuestHostList guest = call(s -> s.getVirtualGuestHostList("vm-101", 20));
		assertEquals("app01", guest.getVmList().get(0).getName());
		assertEquals("esx1.lab.local", guest.getVmList().get(0).getHostName());
		assertEquals(List.of("VM Network", "Backup LAN"), guest.getNetworks());
	}

	@Test
	void isoPathsAreTheFilteredFilesOfTheDatastore() throws Exception {
		// The *.iso filter picks files of datastore1 on esx1, named as the bracketed datastore
		// followed by the relative path.
		VMDestination dest = new VMDestination().setServerId(20).setHostname("esx1.lab.local").setServerUser("administrator@vsphere.local")
				.setServerPassword("vmw-pass").setBrowseDataStore("datastore1").setFilter("*.iso").setBrowseReqType(VMBrowseReqType.DEFAULT);
		assertEquals(List.of("[datastore1] iso/win2019.iso", "[datastore1] iso/ubuntu22.iso"),
				names(call(s -> s.getIsoPaths(dest).getInventoryInfo())));
	}

	@Test
	void gatewayTemplatesAreTheTemplateVmsOfTheDatacenter() throws Exception {
		assertEquals(List.of("gw-template"), names(call(s -> s.getGatewayTemplates("DC1", 20, 0))));
	}

	@Test
	void selectedTemplateFolderGivesItsTemplates() throws Exception {
		// The selected ubuntu folder carries Linux as its parent node, so the service receives the
		// whole folder chain, not just the leaf.
		VMTemplateNode linux = new VMTemplateNode("1", "Linux", VSObjType.FOLDER, "", null);
		VMTemplateNode ubuntu = new VMTemplateNode("2", "ubuntu", VSObjType.FOLDER, "", linux);
		assertEquals(List.of("ubuntu-22.04", "ubuntu-20.04"), names(call(s -> s.processSelectedVMTemplates("us-east-1", ubuntu, 22, 220))));
	}

	@Test
	void protectionDomainsAreBrowsedByPath() throws Exception {
		// Server id 0 with an explicit host and credentials; the path names the folder whose
		// children are listed.
		assertEquals(List.of("pd-gold", "pd-silver"), names(call(s -> s.getProtectionDomains(0, "\\FOLDER:ProtectionDomains", "ntx1.lab.local", "admin", "ntxpass"))));
	}

	@Test
	void createFolderNeedsItsParentAndANewName() throws Exception {
		call(s -> { s.createFolder(20, "/backup/weekly", null, null); return null; });
		// This call depends on the previous one, since a folder needs its parent to exist.
		call(s -> { s.createFolder(20, "/backup/weekly/mon", null, null); return null; });
		// Creating an existing folder again fails, and the message names that folder.
		assertEquals("Folder /backup/weekly already exists", assertThrows(ServerException.class,
				() -> call(s -> { s.createFolder(20, "/backup/weekly", null, null); return null; })).getMessage());
		// A missing parent fails, and the message names the parent rather than the requested path.
		assertEquals("Folder /archive does not exist", assertThrows(ServerException.class,
				() -> call(s -> { s.createFolder(20, "/archive/2026", null, null); return null; })).getMessage());
	}

	@Test
	void laptopClientListHoldsTheClientsOfTheVm() throws Exception {
		// The VM's own client app01 comes first, then the laptop client tied to it.
		assertEquals(List.of("app01", "lt-bob"), call(s -> s.retrieveLaptopClientListForApps("app01")).getLaptopClients().stream()
				.map(ClientEntity::getClientName).collect(Collectors.toList()));
	}

	@Test
	void clientJoinsTheSnapPlanItIsGiven() throws Exception {
		call(s -> { s.updateClientAssociationToSnapPlan(20, 41, 52); return null; });
		// After the call, the backend's record for the pair 41 and 52 must hold exactly client 20.
		assertEquals(List.of(20), ServerCallsArea.snapPlanClients(41, 52));
	}

	@Test
	void editedDisplayNameIsReadBack() throws Exception {
		// Renames client 24, reads the name through EntityService, then writes GCP Project back so
		// the change does not outlast the test.
		call(s -> { s.editServerDisplayName(24, "GCP Renamed"); return null; });
		assertEquals("GCP Renamed", TestServers.inSession(
				() -> CDI.current().select(EntityService.class).get().getClientForId(24).getClient().getDisplayName()));
		call(s -> { s.editServerDisplayName(24, "GCP Project"); return null; });
	}

	@Test
	void serversAreTheSupportedVendorsAndK8sServersTheKubernetesOnes() throws Exception {
		List<String> all = call(s -> s.getServers()).stream().map(VSAClient::getClientName).collect(Collectors.toList());
		// getServers may hold more clients but must include these three, and the failure message
		// lists every name; getK8sServers must hold only k8s-prod.
		assertTrue(all.containsAll(List.of("vcenter-prod", "hv-cluster", "k8s-prod")), all::toString);
		assertEquals(List.of("k8s-prod"), call(s -> s.getK8sServers()).stream().map(VSAClient::getClientName).collect(Collectors.toList()));
	}

	@Test
	void proxyEntitiesAreTheClientsThenAllGroups() throws Exception {
		// A bare client entity with just an id and a name; the result must list it first, flagged
		// as not a group, followed by two group entries.
		ClientEntity proxy = new ClientEntity();
		proxy.setClientId(5);
		proxy.setClientName("proxy1");
		List<ProxyEntity> proxies = call(s -> s.addGroupsAndConvertToProxyEntity(List.of(proxy)));
		assertEquals(List.of("proxy1", "Proxies", "Datacenter A"), proxies.stream().map(ProxyEntity::getName).collect(Collectors.toList()));
		assertEquals(List.of(false, true, true), proxies.stream().map(ProxyEntity::isGroup).collect(Collectors.toList()));
	}

	@Test
	void hostNameOfInstance() throws Exception {
		assertEquals("vcenter.lab.local", call(s -> s.getHostNameForInstance(200)));
	}

	@Test
	void additionalSettingsComeFromTheUsersPreferences() throws Exception {
		// The setting keeps its stored type: Boolean for this one, Integer for browseTimeout, and
		// null when no setting of that name exists; the (Object) cast makes 300 a boxed Integer so
		// the values are compared as objects.
		assertEquals(Boolean.TRUE, call(s -> s.isAdditionalSettingsExist("Console", "enableNonGCPProxies")));
		assertEquals((Object) 300, call(s -> s.isAdditionalSettingsExist("VSA", "browseTimeout")));
		assertNull(call(s -> s.isAdditionalSettingsExist("Console", "noSuchSetting")));
	}
}
