/*
 * Plays the browser against the storage endpoints. Tests create libraries and mount paths, edit
 * them and delete them, then read back the library tree from getStorage.do through the library
 * helper. Error replies come back as 500 with a JSON errorCode, which json500 checks and parses.
 * Storage policy and Smart MA checks also read state directly, through StorageService in a session
 * or through StorageArea.smartMA on TestServers.stub.
 */
package telnerex.web;

import static telnerex.web.TestServers.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telnerex.web.TestServers.get;
import static telnerex.web.TestServers.post;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import telnerex.stub.StorageArea;
import telnerex.web.storage.StorageService;

/** Libraries, mount paths, storage policies, index servers and Smart MA associations, as the browser asks for them. */
class StorageTest {
	private static HttpClient browser;

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
		browser = TestServers.browser();
	}

	/** The library node of getStorage.do with that name, or null. */
	private static JsonObject library(String name) throws Exception {
		// Each call fetches the whole tree again and compares top-level names exactly, with case.
		for (JsonElement lib : json(get(browser, "getStorage.do")).getAsJsonArray()) {
			if (lib.getAsJsonObject().get("name").getAsString().equals(name)) {
				return lib.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Creates a library with one mount path and returns the reply body, which is the new library's
	 * id.
	 */
	private static String newLibrary(String name, String path, String mediaAgentId) throws Exception {
		HttpResponse<String> r = post(browser, "addMountPathOrLibrary.do", "mountPath", path, "libraryName", name, "action", "newlib",
				"mediaAgentId", mediaAgentId, "mediaAgentName", "ma");
		assertEquals(200, r.statusCode(), r.body());
		return r.body();
	}

	@Test
	void createLibraryThenAddMountPath() throws Exception {
		String libId = newLibrary("LibNew", "/new/mp1", "3");
		// The library name "libnew" and the action "ADDMP" are matched without regard to case,
		// since the path lands in LibNew.
		String mpId = post(browser, "addMountPathOrLibrary.do", "mountPath", "/new/mp2", "libraryName", "libnew", "action", "ADDMP",
				"mediaAgentName", "ma").body();
		JsonObject lib = library("LibNew");
		assertEquals(libId, lib.get("id").getAsString());
		JsonArray paths = lib.getAsJsonArray("children");
		// Mount paths are listed in the order they were added, so the new one is at index 1.
		assertEquals(2, paths.size());
		assertEquals(mpId, paths.get(1).getAsJsonObject().get("id").getAsString());
		assertEquals("/new/mp2", paths.get(1).getAsJsonObject().get("name").getAsString());
		assertEquals(3, paths.get(0).getAsJsonObject().getAsJsonObject("extras").getAsJsonObject("mediaAgent").get("clientId").getAsInt());
		// no mediaAgentId sent: its defaultVal "2" applies
		assertEquals(2, paths.get(1).getAsJsonObject().getAsJsonObject("extras").getAsJsonObject("mediaAgent").get("clientId").getAsInt());
		// a taken name or an unknown media agent is refused with the backend's code
		HttpResponse<String> dup = post(browser, "addMountPathOrLibrary.do", "mountPath", "/x", "libraryName", "DiskLib-East",
				"action", "newlib", "mediaAgentName", "ma");
		// A taken library name is refused with error code 1.
		assertEquals(1, json500(dup).get("errorCode").getAsInt());
		HttpResponse<String> noMa = post(browser, "addMountPathOrLibrary.do", "mountPath", "/x", "libraryName", "LibNoMa",
				"action", "newlib", "mediaAgentId", "99", "mediaAgentName", "ma");
		// An unknown media agent, 99, is refused with code 3, and no library is left behind.
		assertEquals(3, json500(noMa).get("errorCode").getAsInt());
		assertNull(library("LibNoMa"));
	}

	/**
	 * Asserts status 500, then parses the body as the backend's error object.
	 */
	private static JsonObject json500(HttpResponse<String> resp) {
		assertEquals(500, resp.statusCode(), resp.body());
		return JsonParser.parseString(resp.body()).getAsJsonObject();
	}

	@Test
	void editMountPathChangesPathCredentialsAndMediaAgent() throws Exception {
		newLibrary("LibEdit", "/edit/old", "2");
		String mpId = library("LibEdit").getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
		// A single call changes the path, the login and the media agent of the mount path found by
		// its old id.
		HttpResponse<String> r = post(browser, "editMountPath.do", "libraryName", "LibEdit", "oldMountPath", "/edit/old",
				"oldMountPathId", mpId, "newMountPath", "/edit/new", "loginName", "DOM\\bk", "password", "s3cret", "newMediaAgentId", "4");
		assertEquals("MountPath Edited", r.body());
		JsonObject mp = library("LibEdit").getAsJsonArray("children").get(0).getAsJsonObject();
		assertEquals("/edit/new", mp.get("name").getAsString());
		// The Java literal "DOM\\bk" is DOM\bk, with one backslash.
		assertEquals("DOM\\bk", mp.getAsJsonObject("extras").get("loginName").getAsString());
		assertEquals(4, mp.getAsJsonObject("extras").getAsJsonObject("mediaAgent").get("clientId").getAsInt());
	}

	@Test
	void deletingTheLastMountPathDeletesItsLibrary() throws Exception {
		String libId = newLibrary("LibDel", "/del/mp1", "2");
		post(browser, "addMountPathOrLibrary.do", "mountPath", "/del/mp2", "libraryName", "LibDel", "action", "addMP", "mediaAgentName", "ma");
		String firstId = library("LibDel").getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
		// The first mount path is deleted by its id, with the action in lower case, "delMP".
		assertEquals("MountPath Deleted", post(browser, "deleteMountPath.do", "libraryId", libId, "libraryName", "LibDel",
				"action", "delMP", "mountPathId", firstId).body());
		assertEquals(1, library("LibDel").getAsJsonArray("children").size());
		// the last one, named by its path
		assertEquals("MountPath Deleted", post(browser, "deleteMountPath.do", "libraryId", libId, "libraryName", "LibDel",
				"action", "delmp", "mountPath", "/del/mp2").body());
		assertNull(library("LibDel"));
		assertEquals(500, get(browser, "getLibMA.do?libraryId=" + libId).statusCode());
	}

	@Test
	void renameThenDeleteLibrary() throws Exception {
		String libId = newLibrary("LibRen", "/ren/mp1", "2");
		// Renaming onto the existing name DiskLib-West is refused with the same code 1 as a taken
		// name on create.
		assertEquals(1, json500(post(browser, "renameLibrary.do", "newLibraryName", "DiskLib-West", "libraryId", libId,
				"libraryName", "LibRen")).get("errorCode").getAsInt());
		assertEquals("Library Renamed", post(browser, "renameLibrary.do", "newLibraryName", "LibRen2", "libraryId", libId,
				"libraryName", "LibRen").body());
		assertNull(library("LibRen"));
		assertEquals(libId, library("LibRen2").get("id").getAsString());
		assertEquals("Library Deleted", post(browser, "deleteLibrary.do", "libraryName", "LibRen2", "libraryId", libId).body());
		assertNull(library("LibRen2"));
	}

	@Test
	void librariesTreeAndLibraryMediaAgent() throws Exception {
		JsonObject east = library("DiskLib-East");
		assertEquals("1", east.get("id").getAsString());
		JsonArray paths = east.getAsJsonArray("children");
		assertEquals("/backup/east/mp1", paths.get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("12", paths.get(1).getAsJsonObject().get("id").getAsString());
		// getLibMA returns an array of the library's media agents; for library 2 the first one is
		// id 4, ma-west-01.
		JsonObject ma = json(get(browser, "getLibMA.do?libraryId=2")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(4, ma.get("id").getAsInt());
		assertEquals("ma-west-01", ma.get("name").getAsString());
	}

	@Test
	void createStoragePolicyThenListAndDetails() throws Exception {
		// The reply is a JSON string, so the body includes the quotes. The policy name is built
		// from the library name and the days: DiskLib-West with 60 gives DiskLib-West_60days.
		assertEquals("\"Storage Policy Added\"",
				get(browser, "addStoragePolicy.do?libraryId=2&retainBackupDataForDays=60&mediaAgentId=4").body());
		get(browser, "addStoragePolicy.do?libraryId=2&retainBackupDataForDays=60&mediaAgentId=4");
		Integer spId = null;
		boolean second = false;
		for (JsonElement sp : json(get(browser, "getStoragePoliciesList.do")).getAsJsonArray()) {
			String name = sp.getAsJsonObject().get("storagePolicyName").getAsString();
			// Keeps the id of the first 60-day policy and only flags whether the second one
			// exists.
			spId = name.equals("DiskLib-West_60days") ? Integer.valueOf(sp.getAsJsonObject().get("storagePolicyId").getAsInt()) : spId;
			second |= name.equals("DiskLib-West_60days_2");
		}
		assertTrue(second);
		JsonObject copy = json(get(browser, "storagePolicyDetails.do?spId=" + spId)).getAsJsonObject().getAsJsonArray("copies")
				.get(0).getAsJsonObject();
		assertEquals(60, copy.get("retainBackupDataForDays").getAsInt());
		assertEquals("DiskLib-West", copy.getAsJsonObject("library").get("libraryName").getAsString());
		assertEquals(4, copy.getAsJsonObject("mediaAgent").get("clientId").getAsInt());
		// An unknown policy id is refused with error code 2.
		assertEquals(2, json500(get(browser, "storagePolicyDetails.do?spId=999")).get("errorCode").getAsInt());
		// the form without a media agent (VM groups) takes the library's own
		int id = TestServers.inSession(() -> CDI.current().select(StorageService.class).get().createStoragePolicy(30, 2));
		JsonObject sp = json(get(browser, "storagePolicyDetails.do?spId=" + id)).getAsJsonObject();
		assertEquals("DiskLib-West_30days", sp.getAsJsonObject("storagePolicy").get("storagePolicyName").getAsString());
		assertEquals(4, sp.getAsJsonArray("copies").get(0).getAsJsonObject().getAsJsonObject("mediaAgent").get("clientId").getAsInt());
	}

	@Test
	void retentionPeriodsAndIndexServers() throws Exception {
		// Retention periods come back as a JSON array of strings, not numbers.
		assertEquals("[\"30\",\"60\",\"90\"]", get(browser, "getRetentionPeriod.do").body());
		JsonArray mas = json(get(browser, "maListWithIndexServer.do")).getAsJsonArray();
		assertEquals(2, mas.size());
		assertEquals("ma-west-01", mas.get(1).getAsJsonObject().get("clientName").getAsString());
	}

	@Test
	void storagePolicySelectionTrees() throws Exception {
		// The selection tree has one root, "Storage Policies", whose children are the policies,
		// typed STORAGE_POLICY_ENTITY.
		JsonObject root = json(get(browser, "getStoragePolicySelectionTree.do")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("Storage Policies", root.get("name").getAsString());
		JsonObject first = root.getAsJsonArray("children").get(0).getAsJsonObject();
		assertEquals("SP-East-30", first.get("name").getAsString());
		assertEquals("STORAGE_POLICY_ENTITY", first.get("entityType").getAsString());
		// Asking for copies with storagePolicyId=2 marks only the second policy node as selected,
		// and under it the second copy is "Secondary".
		JsonArray tree = json(get(browser, "populateStoragePolicyTree.do?entityType=STORAGE_POLICY_COPY_ENTITY&storagePolicyId=2"))
				.getAsJsonArray();
		assertFalse(tree.get(0).getAsJsonObject().get("selected").getAsBoolean());
		JsonObject west = tree.get(1).getAsJsonObject();
		assertTrue(west.get("selected").getAsBoolean());
		assertEquals("Secondary", west.getAsJsonArray("children").get(1).getAsJsonObject().get("name").getAsString());
		// For STORAGE_POLICY_ENTITY the policies come back without copies, so the second node has
		// no children.
		assertEquals(0, json(get(browser, "populateStoragePolicyTree.do?entityType=STORAGE_POLICY_ENTITY")).getAsJsonArray().get(1)
				.getAsJsonObject().getAsJsonArray("children").size());
	}

	@Test
	void smartMAAssociationsAreOverwritten() throws Exception {
		// Each association is stored under "TYPE:id" together with the enabled flag; the reply is
		// the text "true" or "false".
		assertEquals("true", post(browser, "updateSmartMAAssociations.do", "enabled", "true", "associations",
				"[{\"entityTypeName\":\"CLIENT_ENTITY\",\"clientId\":2},{\"entityTypeName\":\"SUBCLIENT_ENTITY\",\"subclientId\":7}]").body());
		assertEquals(Map.of("CLIENT_ENTITY:2", true, "SUBCLIENT_ENTITY:7", true), StorageArea.smartMA(TestServers.stub));
		assertEquals("true", post(browser, "updateSmartMAAssociations.do", "enabled", "false", "associations",
				"[{\"entityTypeName\":\"CLIENT_ENTITY\",\"clientId\":3}]").body());
		// The second call replaces the whole set rather than merging: only CLIENT_ENTITY:3 is
		// left, now disabled.
		assertEquals(Map.of("CLIENT_ENTITY:3", false), StorageArea.smartMA(TestServers.stub));
		// an entity the backend does not know: refused, nothing changed
		assertEquals("false", post(browser, "updateSmartMAAssociations.do", "enabled", "true", "associations",
				"[{\"entityTypeName\":\"SUBCLIENT_ENTITY\",\"subclientId\":99}]").body());
		assertEquals(Map.of("CLIENT_ENTITY:3", false), StorageArea.smartMA(TestServers.stub));
	}

	@Test
	void storagePolicyOfAnEntity() throws Exception {
		// Group 8's policy comes back with both of its copies.
		JsonObject sp = json(get(browser, "storagePolicyDetailsForEntity.do?entityType=SUBCLIENT_ENTITY&entityId=8")).getAsJsonObject();
		assertEquals("SP-West-90", sp.getAsJsonObject("storagePolicy").get("storagePolicyName").getAsString());
		assertEquals(2, sp.getAsJsonArray("copies").size());
		// Group 9 gets error code 2, the same code as an unknown policy id.
		assertEquals(2, json500(get(browser, "storagePolicyDetailsForEntity.do?entityType=SUBCLIENT_ENTITY&entityId=9")).get("errorCode")
				.getAsInt());
	}
}
