/*
 * Drives the web app over HTTP the way the browser does. Each test posts form fields to a .do
 * endpoint, then reads the result back through collectionDetails.do or getCollectionContent.do to
 * check what the backend kept. State is shared across tests. Many tests make a fresh group with
 * create, so their edits leave the shared groups alone. Others read or change groups the backend
 * holds from the start, such as 7, 8 and 9. Two helpers bypass the browser: renameOnBackend sends
 * XML straight to the backend, and browse calls VSABrowseService inside a session.
 */
package telnerex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telnerex.web.TestServers.get;
import static telnerex.web.TestServers.post;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import telnerex.msgs.web.Api.LoginReq;
import telnerex.msgs.web.Api.LoginResp;
import telnerex.msgs.web.App.UpdateSubClientPropertiesRequest;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.web.core.net.XMLDecoder;
import telnerex.web.core.net.XMLEncoder;
import telnerex.web.schedule.ScheduleService;
import telnerex.web.vsa.VSABrowseService;

/** VM groups (subclients) of a hypervisor, as the browser works with them, through the app to the backend stand-in. */
class CollectionsTest {
	/**
	 * A selection of one VM, sent as vsaInventoryItemListJson. Its guid "5001-aa02" comes back as
	 * the content name from getCollectionContent, and "web02" comes back as the displayName in
	 * vmContent.
	 */
	private static final String WEB02 = "[{\"type\":\"VM\",\"guid\":\"5001-aa02\",\"displayName\":\"web02\",\"equalsOrNotEquals\":true,\"allOrAnyChildren\":true}]";
	/**
	 * One HTTP client, used for every browser-side call in this class.
	 */
	private static HttpClient browser;

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
		browser = TestServers.browser();
	}

	/**
	 * Passing the body as the assertion message shows the server's error text when the status is
	 * not 200.
	 */
	private static String ok(HttpResponse<String> resp) {
		assertEquals(200, resp.statusCode(), resp.body());
		return resp.body();
	}

	private static JsonObject json(HttpResponse<String> resp) {
		return JsonParser.parseString(ok(resp)).getAsJsonObject();
	}

	/**
	 * The id is an Object and is joined into the query as text, so both the String ids from create
	 * and a literal int such as 9 work.
	 */
	private static JsonObject details(Object id) throws Exception {
		return json(get(browser, "collectionDetails.do?collectionId=" + id));
	}

	/**
	 * Returns the reply body, which is the new group's id as text. Every group made here holds
	 * WEB02 on hypervisor 11 with readers 3, transport NBD and storage policy 2.
	 */
	private static String create(String name) throws Exception {
		return ok(post(browser, "createCollection.do", "name", name, "vsaInventoryItemListJson", WEB02, "serverId", "11", "readers", "3",
				"backupType", "APP", "transportMode", "NBD", "selectedStoragePolicy", "2"));
	}

	/**
	 * Joins one field of every item with commas and no spaces. Items with "a" and "b" give "a,b";
	 * an empty array gives "".
	 */
	private static String names(JsonArray items, String field) {
		StringBuilder sb = new StringBuilder();
		items.forEach(e -> sb.append(sb.length() == 0 ? "" : ",").append(e.getAsJsonObject().get(field).getAsString()));
		return sb.toString();
	}

	/** Changes a subclient on the backend behind the web app's back. */
	private static void renameOnBackend(int id, String name) throws Exception {
		// The backend address comes from the backendUrl system property, and the session is opened
		// with a plain Login call.
		String url = System.getProperty("backendUrl") + "/";
		LoginReq login = new LoginReq();
		login.setUsername("admin");
		login.setPassword("admin123");
		HttpClient c = HttpClient.newHttpClient();
		// The login reply is XML, decoded with the "telnerex.msgs.web." package prefix. Its token
		// goes into the Authtoken header of the update.
		LoginResp token = (LoginResp) XMLDecoder.decode(c.send(HttpRequest.newBuilder(URI.create(url + "Login"))
				.POST(HttpRequest.BodyPublishers.ofString(XMLEncoder.encode(login))).build(), HttpResponse.BodyHandlers.ofString()).body(), "telnerex.msgs.web.");
		UpdateSubClientPropertiesRequest req = new UpdateSubClientPropertiesRequest();
		req.setNewName(name);
		// The update's reply is not read, so a refused rename only shows up in the test's later
		// assertions.
		c.send(HttpRequest.newBuilder(URI.create(url + "Subclient/" + id)).header("Authtoken", token.getToken())
				.POST(HttpRequest.BodyPublishers.ofString(XMLEncoder.encode(req))).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Sends an HTTP DELETE to collection.do, with the id in the query string.
	 */
	private static HttpResponse<String> delete(String id) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create(TestServers.baseUrl + "collection.do?collectionId=" + id)).DELETE().build(),
				HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void createCollection() throws Exception {
		String id = create("web-tier");
		JsonObject d = details(id);
		assertEquals("web-tier", d.getAsJsonObject("subClientEntity").get("subclientName").getAsString());
		// The form field readers=3 comes back as numberOfBackupStreams 3, and transportMode NBD as
		// transportModeForVMWare.
		assertEquals(3, d.getAsJsonObject("commonProperties").get("numberOfBackupStreams").getAsInt());
		assertEquals("NBD", d.getAsJsonObject("commonProperties").getAsJsonObject("snapCopyInfo").get("transportModeForVMWare").getAsString());
		assertEquals("5001-aa02", names(json(get(browser, "getCollectionContent.do?collectionId=" + id)).getAsJsonArray("content"), "name"));
		// the backend refuses a second group of that name on the hypervisor
		assertEquals(500, post(browser, "createCollection.do", "name", "web-tier", "vsaInventoryItemListJson", WEB02, "serverId", "11",
				"readers", "3", "backupType", "APP", "transportMode", "NBD", "selectedStoragePolicy", "2").statusCode());
	}

	@Test
	void cloneVMGroup() throws Exception {
		// No readers field is posted, so the 4 streams checked below do not come from the form;
		// the group is cloned from template 8.
		String id = ok(post(browser, "cloneVMGroup.do", "name", "db-copy", "vsaInventoryItemListJson", WEB02, "templateVMGroupId", "8", "serverId", "11"));
		JsonObject d = details(id);
		assertEquals("db-copy", d.getAsJsonObject("subClientEntity").get("subclientName").getAsString());
		assertEquals(4, d.getAsJsonObject("commonProperties").get("numberOfBackupStreams").getAsInt());
		assertEquals("web02", names(d.getAsJsonObject("vmContent").getAsJsonArray("children"), "displayName"));
	}

	@Test
	void changeVMGroupName() throws Exception {
		String id = create("to-rename");
		// Loads the details once before the rename, so the check after it shows that the rename
		// reaches what the app serves afterwards, not an earlier copy.
		details(id);
		ok(post(browser, "changeVMGroupName.do", "id", id, "name", "renamed"));
		assertEquals("renamed", details(id).getAsJsonObject("subClientEntity").get("subclientName").getAsString());
	}

	@Test
	void deleteCollection() throws Exception {
		String id = create("to-delete");
		ok(delete(id));
		// Once deleted, the group is gone on the backend, and asking for its content fails with
		// 500.
		assertEquals(500, get(browser, "getCollectionContent.do?collectionId=" + id).statusCode());
		// group 8's backup still runs, though a validation job of it has completed since
		HttpResponse<String> busy = delete("8");
		assertEquals(500, busy.statusCode());
		assertTrue(busy.body().contains("backup of this VM group is in progress"), busy.body());
	}

	@Test
	void editCollection() throws Exception {
		// No collection id is posted. The reply names group 9 as the one edited, and group 9 is
		// what the test reads back.
		assertEquals("9", ok(post(browser, "editCollection.do", "name", "aws-default", "vsaInventoryItemListJson", WEB02, "retentionPeriod", "30",
				"serverId", "12", "setUp", "false", "selectedStoragePolicy", "2")));
		JsonObject d = details(9);
		assertEquals("aws-default", d.getAsJsonObject("subClientEntity").get("subclientName").getAsString());
		assertEquals(2, d.getAsJsonObject("commonProperties").getAsJsonObject("storageDevice").getAsJsonObject("dataBackupStoragePolicy")
				.get("storagePolicyId").getAsInt());
		assertEquals("web02", names(d.getAsJsonObject("vmContent").getAsJsonArray("children"), "displayName"));
		// with a plan the group is put under it, and its options are written
		ok(post(browser, "editCollection.do", "name", "aws-planned", "vsaInventoryItemListJson", WEB02, "retentionPeriod", "30",
				"serverId", "12", "setUp", "false", "selectedPlan", "12", "readers", "6"));
		d = details(9);
		assertEquals(12, d.getAsJsonObject("planEntity").get("planId").getAsInt());
		assertEquals(6, d.getAsJsonObject("commonProperties").get("numberOfBackupStreams").getAsInt());
		assertEquals("aws-planned", d.getAsJsonObject("subClientEntity").get("subclientName").getAsString());
	}

	@Test
	void modifyCollectionOptions() throws Exception {
		String id = create("options");
		// The options map to group properties: numberOfReaders 5 becomes 5 backup streams,
		// backupType CRASH turns off guest quiescing, and datastoreFreespaceRequired is kept as
		// 20.
		assertEquals("Success", ok(post(browser, "modifyCollectionOptions.do", "collectionId", id, "options",
				"{\"numberOfReaders\":5,\"backupType\":\"CRASH\",\"isVSOption\":false,\"datastoreFreespaceCheck\":true,\"datastoreFreespaceRequired\":20}")));
		JsonObject d = details(id);
		assertEquals(5, d.getAsJsonObject("commonProperties").get("numberOfBackupStreams").getAsInt());
		assertFalse(d.getAsJsonObject("vsaSubclientProp").get("quiesceGuestFileSystemAndApplications").getAsBoolean());
		assertEquals(20, d.getAsJsonObject("vsaSubclientProp").get("datastoreFreespaceRequired").getAsInt());
		// IntelliSnap without an engine is refused by the backend
		assertEquals(500, post(browser, "modifyCollectionOptions.do", "collectionId", id, "options", "{\"isSnapBackupEnabled\":true}").statusCode());
	}

	@Test
	void modifyAppCredentials() throws Exception {
		String id = create("credentials");
		// The JSON text "east\\sql" decodes to east\sql with one backslash, which the Java literal
		// "east\\sql" below also means.
		ok(post(browser, "modifyAppCredentials.do", "collectionId", id, "vmAppUser", "{\"userName\":\"east\\\\sql\"}",
				"guestCredentialinfo", "{\"credentialId\":7}"));
		JsonObject common = details(id).getAsJsonObject("commonProperties");
		assertEquals("east\\sql", common.getAsJsonObject("snapCopyInfo").getAsJsonObject("vmApplicationUser").get("userName").getAsString());
		assertEquals(7, common.getAsJsonObject("guestCredentialinfo").get("credentialId").getAsInt());
	}

	@Test
	void updateStorageForCollection() throws Exception {
		String id = create("storage");
		// Library 1 with a retention of 14 makes the app create a new storage policy, so the group
		// moves off the policy 2 it was created with.
		ok(post(browser, "updateStorageForCollection.do", "collectionId", id, "libId", "1", "retention", "14"));
		int policy = json(get(browser, "storageForCollection.do?collectionId=" + id)).get("storagePolicyId").getAsInt();
		// The new policy's id must be above 2, which shows it is not the policy the group was
		// created with.
		assertTrue(policy > 2, "a new storage policy: " + policy);
	}

	@Test
	void getCollectionContent() throws Exception {
		// Group 8 holds a name rule, "db*", instead of a fixed VM, and it holds one disk filter.
		JsonObject c = json(get(browser, "getCollectionContent.do?collectionId=8"));
		assertEquals("db*", names(c.getAsJsonArray("content"), "displayName"));
		assertEquals("[datastore1] db01/db01_1.vmdk", names(c.getAsJsonArray("diskFilters"), "filter"));
	}

	@Test
	void previewCollectionContent() throws Exception {
		// The content rule selects VMs named web*, and the filter removes guid 5001-aa02, which is
		// web02, so only web01 is left in the preview.
		String rules = "{\"content\":[{\"type\":\"VMName\",\"displayName\":\"web*\",\"equalsOrNotEquals\":true}],"
				+ "\"filters\":[{\"type\":\"VM\",\"name\":\"5001-aa02\",\"equalsOrNotEquals\":true}]}";
		JsonObject vms = json(post(browser, "previewCollectionContent.do", "collectionContentJson", rules, "serverId", "11",
				"backupsetId", "31", "instanceId", "21", "applicationId", "106"));
		assertEquals("web01", names(vms.getAsJsonArray("vmList"), "name"));
	}

	@Test
	void modifyCollectionContent() throws Exception {
		String id = create("content");
		details(id);
		// Replaces all of the content with one host rule, clears the VM filters and sets one disk
		// filter.
		ok(post(browser, "modifyCollectionContent.do", "collectionId", id, "collectionContentJson",
				"{\"content\":[{\"type\":\"HOST\",\"displayName\":\"esx-east-2\",\"equalsOrNotEquals\":true}],\"filters\":[],\"diskFilters\":[{\"filter\":\"*_2.vmdk\"}]}"));
		JsonObject d = details(id);
		assertEquals("esx-east-2", names(d.getAsJsonObject("vmContent").getAsJsonArray("children"), "displayName"));
		assertEquals("*_2.vmdk", names(d.getAsJsonObject("vmDiskFilter").getAsJsonArray("filters"), "filter"));
	}

	@Test
	void removeVM() throws Exception {
		String id = create("remove");
		// web02 is in the content, so removing it empties the content. db01 is not in the content,
		// so removing it adds it as a filter instead; both the backend and the details show that
		// filter.
		ok(post(browser, "removeVM.do", "vmGuid", "5001-aa02", "vmName", "web02", "subclientId", id));
		ok(post(browser, "removeVM.do", "vmGuid", "5001-bb01", "vmName", "db01", "subclientId", id));
		JsonObject backend = json(get(browser, "getCollectionContent.do?collectionId=" + id));
		assertEquals(0, backend.getAsJsonArray("content").size());
		assertEquals("db01", names(backend.getAsJsonArray("filters"), "displayName"));
		assertEquals("db01", names(details(id).getAsJsonObject("vmFilter").getAsJsonArray("children"), "displayName"));
	}

	@Test
	void collectionDetailsWithAndWithoutHardRefresh() throws Exception {
		String id = create("refresh-me");
		JsonObject d = details(id);
		// The content root carries the hypervisor's name, "vCenter East", the same name entity()
		// reads for group 7.
		assertEquals("vCenter East", d.getAsJsonObject("vmContent").get("displayName").getAsString());
		renameOnBackend(Integer.parseInt(id), "changed-elsewhere");
		// Plain details still show the old name after the backend changed it, while
		// hardRefresh=TRUE fetches the backend's current name.
		assertEquals("refresh-me", details(id).getAsJsonObject("subClientEntity").get("subclientName").getAsString());
		assertEquals("changed-elsewhere", json(get(browser, "collectionDetails.do?collectionId=" + id + "&hardRefresh=TRUE"))
				.getAsJsonObject("subClientEntity").get("subclientName").getAsString());
	}

	@Test
	void storageForCollection() throws Exception {
		JsonObject sp = json(get(browser, "storageForCollection.do?collectionId=8"));
		assertEquals("SP-West-90", sp.get("storagePolicyName").getAsString());
	}

	@Test
	void entity() throws Exception {
		assertEquals("vCenter East", json(get(browser, "entity.do?subclientId=7")).get("displayClientName").getAsString());
	}

	@Test
	void refreshCollection() throws Exception {
		String id = create("refresh-post");
		details(id);
		renameOnBackend(Integer.parseInt(id), "renamed-elsewhere");
		// Unlike the previous test, refreshCollection.do makes later plain details calls show the
		// backend's change.
		ok(post(browser, "refreshCollection.do", "collectionId", id));
		assertEquals("renamed-elsewhere", details(id).getAsJsonObject("subClientEntity").get("subclientName").getAsString());
	}

	@Test
	void backup() throws Exception {
		// Group ids and VM guids are JSON arrays. Two groups give two job ids, and a guid list
		// limits the backup to those VMs. A backup type the app does not know, WEEKLY, is refused
		// with 500.
		JsonObject whole = json(post(browser, "backup.do", "subClientId", "[7,9]", "backupType", "INCREMENTAL", "vmGuidList", "[]"));
		assertEquals(2, whole.getAsJsonArray("jobIds").size());
		JsonObject one = json(post(browser, "backup.do", "subClientId", "[7]", "backupType", "SYNTHETIC_FULL", "vmGuidList", "[\"5001-aa01\"]"));
		assertEquals(1, one.getAsJsonArray("jobIds").size());
		assertEquals(500, post(browser, "backup.do", "subClientId", "[7]", "backupType", "WEEKLY", "vmGuidList", "[]").statusCode());
	}

	@Test
	void validateSubclientAndClient() throws Exception {
		assertEquals(1, json(post(browser, "validateSubclient.do", "subClientId", "7")).getAsJsonArray("jobIds").size());
		// every VM group of the hypervisor that has a backup is validated
		JsonObject client = json(post(browser, "validateClientBackup.do", "clientId", "11", "toTime", "1798000000"));
		assertFalse(client.getAsJsonArray("jobIds").isEmpty());
	}

	@Test
	void addCollectionBackupValidationSchedule() throws Exception {
		// daysToRun holds seven booleans, and the details call must return them unchanged.
		String schedule = "{\"name\":\"weekly validation\",\"subTaskType\":\"ADMIN\",\"operationType\":\"VIRTUAL_MACHINE_MANAGEMENT\","
				+ "\"freqType\":\"WEEKLY\",\"daysToRun\":[false,true,false,false,false,false,false],\"activeStartTime\":7200}";
		int taskId = json(post(browser, "addCollectionBackupValidationSchedule.do", "scEntity", "{\"subclientId\":7}", "schedule", schedule)).get("taskId").getAsInt();
		// Reads the stored task through ScheduleService inside a session. Its validation entity
		// proves that the scEntity subclient id 7 was kept on the schedule.
		SubTaskInfo kept = TestServers.inSession(() -> CDI.current().select(ScheduleService.class).get().retrieveScheduleByTaskId(taskId)).getSubTasks().get(0);
		assertEquals(7, kept.getOptions().getAdminOpts().getVmProvisioningOption().getValidationEntity().getSubclientId());
		JsonObject sched = json(get(browser, "GetVsaScheduleDetails.do?isSchedule=true&taskId=" + taskId + "&subtaskId=" + kept.getSubTask().getSubTaskId()));
		assertEquals("weekly validation", sched.get("name").getAsString());
		assertEquals("[false,true,false,false,false,false,false]", sched.get("daysToRun").toString());
		// A subclient the backend does not know is refused with a non-200 reply that carries the
		// backend's message.
		HttpResponse<String> unknown = post(browser, "addCollectionBackupValidationSchedule.do", "scEntity", "{\"subclientId\":999}", "schedule", schedule);
		assertTrue(unknown.statusCode() != 200 && unknown.body().contains("Subclient 999 not found"), unknown.body());
	}

	@Test
	void subClientProxy() throws Exception {
		JsonObject own = json(get(browser, "subClientProxy.do?subclientId=7"));
		assertEquals("proxy-east-1", own.getAsJsonObject("virtualServerInstance").getAsJsonObject("associatedClients").getAsJsonArray("memberServers")
				.get(0).getAsJsonObject().getAsJsonObject("client").get("clientName").getAsString());
		// includeClientProxy adds the hypervisor's own proxies to the answer for group 8, giving 2
		// member servers.
		JsonObject ofClient = json(get(browser, "subClientProxy.do?subclientId=8&includeClientProxy=true"));
		assertEquals(2, ofClient.getAsJsonObject("virtualServerInstance").getAsJsonObject("associatedClients").getAsJsonArray("memberServers").size());
	}

	@Test
	void editSubClientProxy() throws Exception {
		String id = create("proxies");
		// id2 picks the member kind: 0 adds client 42, and 1 adds client group 5, which comes back
		// typed CLIENT_GROUP_ENTITY. The members keep the posted order.
		ok(post(browser, "editSubClientProxy.do", "subclientId", id, "proxyList", "[{\"id1\":42,\"id2\":0,\"name\":\"proxy-east-2\"},{\"id1\":5,\"id2\":1,\"name\":\"proxy-group\"}]"));
		JsonArray members = json(get(browser, "subClientProxy.do?subclientId=" + id)).getAsJsonObject("virtualServerInstance")
				.getAsJsonObject("associatedClients").getAsJsonArray("memberServers");
		assertEquals("proxy-east-2", members.get(0).getAsJsonObject().getAsJsonObject("client").get("clientName").getAsString());
		assertEquals("CLIENT_GROUP_ENTITY", members.get(1).getAsJsonObject().getAsJsonObject("client").get("_type_").getAsString());
	}

	@Test
	void editSubClientEsxProxy() throws Exception {
		String id = create("esx");
		// The posted ESX host becomes the first snap failover host. The instance id, 21, is the
		// one previewCollectionContent also sends with server 11.
		ok(post(browser, "editSubClientEsxProxy.do", "clientId", "11", "subclientId", id, "esxServer", "esx-east-2"));
		JsonObject esx = details(id).getAsJsonObject("vsaSubclientProp").getAsJsonObject("proxyESXServer");
		assertEquals("esx-east-2", esx.getAsJsonArray("snapFailoverESXHosts").get(0).getAsString());
		assertEquals(21, esx.getAsJsonObject("vsInstance").get("instanceId").getAsInt());
	}

	@Test
	void snapEngines() throws Exception {
		JsonArray engines = JsonParser.parseString(ok(get(browser, "snapEngines.do?clientId=11"))).getAsJsonArray();
		// Engine names come back in the backend's order, joined by names.
		assertEquals("Virtual Server Agent snap,NetApp", names(engines, "name"));
	}

	@Test
	void manageIntellisnapOperation() throws Exception {
		String id = create("snap");
		// The action is matched without regard to case: "Enable", "disable" and "enable" all work.
		// Enabling VMW on server 11 selects snap engine 3.
		ok(post(browser, "manageIntellisnapOperation.do", "vendor", "VMW", "action", "Enable", "serverId", "11", "collectionId", id));
		JsonObject common = details(id).getAsJsonObject("commonProperties");
		assertTrue(common.get("isSnapbackupEnabled").getAsBoolean());
		assertEquals(3, common.getAsJsonObject("snapCopyInfo").getAsJsonObject("snapToTapeSelectedEngine").get("snapShotEngineId").getAsInt());
		ok(post(browser, "manageIntellisnapOperation.do", "vendor", "VMW", "action", "disable", "serverId", "11", "collectionId", id));
		assertFalse(details(id).getAsJsonObject("commonProperties").get("isSnapbackupEnabled").getAsBoolean());
		// no engine of that vendor: the backend refuses and the refusal reaches the browser
		HttpResponse<String> refused = post(browser, "manageIntellisnapOperation.do", "vendor", "NUTANIX", "action", "enable", "serverId", "11", "collectionId", id);
		assertTrue(refused.body().contains("IntelliSnap needs a snap engine"), refused.body());
		// Group 9 on server 12 is refused with its own message, which also reaches the browser.
		HttpResponse<String> amazon = post(browser, "manageIntellisnapOperation.do", "vendor", "AMAZON", "action", "enable", "serverId", "12", "collectionId", "9");
		assertTrue(amazon.body().contains("No snapshot engine is available"), amazon.body());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> browse(String path, String keywords) throws Exception {
		Map<String, Object> options = new HashMap<>();
		options.put("path", path);
		options.put("keywords", keywords);
		Map<String, Object> out = TestServers.inSession(() -> CDI.current().select(VSABrowseService.class).get().idaBrowse("7", "SUBCLIENT_ENTITY", options));
		return (List<Map<String, Object>>) out.get("items");
	}

	@Test
	void idaBrowse() throws Exception {
		// Runs a full backup of group 7 first, so the browse has backed-up data to list.
		ok(post(browser, "backup.do", "subClientId", "[7]", "backupType", "FULL", "vmGuidList", "[]"));
		// Browse paths use backslashes; "\\" in Java source is one backslash, the root.
		List<Map<String, Object>> root = browse("\\", null);
		assertEquals(List.of("web01", "web02"), root.stream().map(i -> i.get("name")).toList());
		assertEquals("VM", root.get(0).get("type"));
		List<Map<String, Object>> folder = browse("\\web01\\C\\inetpub", null);
		assertEquals(List.of("index.html", "logs"), folder.stream().map(i -> i.get("name")).toList());
		// A filename keyword at the root searches every VM, so both VMs' index.html are found.
		assertEquals(List.of("\\web01\\C\\inetpub\\index.html", "\\web02\\C\\inetpub\\index.html"),
				browse("\\", "filename:index").stream().map(i -> i.get("path")).toList());
		// includefolders:true lets a folder match the keyword; the filter keeps only FOLDER items.
		assertEquals(List.of("\\web01\\C\\inetpub\\logs"), browse("\\web01", "logs includefolders:true").stream()
				.filter(i -> "FOLDER".equals(i.get("type"))).map(i -> i.get("path")).toList());
	}
}
