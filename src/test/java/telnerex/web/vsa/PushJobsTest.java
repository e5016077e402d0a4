/*
 * Runs software install, update, upgrade, repair, uninstall and software download jobs through the
 * web endpoints with one shared browser client. Some calls go instead straight to the PushService
 * and JobService beans inside a session. Most endpoints answer with a job id, which status() looks
 * up through JobService to check for Completed or Failed. installed() reads a client's package
 * list from the web app, so tests can check the effect a job has on the stub's data. Tests change
 * that shared data: one removes package 51 from client 2, another installs 1136 on client 6, and a
 * third uninstalls it again.
 */
package telnerex.web.vsa;

import static telnerex.web.TestServers.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Function;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import telnerex.msgs.web.TMMsg.ClientInfo;
import telnerex.msgs.web.TMMsg.CreateTaskReq;
import telnerex.msgs.web.TMMsg.IdName;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.web.TestServers;
import telnerex.web.job.JobService;

/** Software install and update: the PushService jobs, run as the browser runs them, down to the backend stand-in. */
class PushJobsTest {
	/**
	 * One client for the whole class, so every test runs in the same web session.
	 */
	private static HttpClient browser;

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
		browser = TestServers.browser();
	}

	/**
	 * get and post go through TestServers.json, which fails on any non-200 reply; error cases use
	 * the raw calls with refused().
	 */
	private static JsonElement get(String url) throws Exception {
		return json(TestServers.get(browser, url));
	}

	private static JsonElement post(String url, String... params) throws Exception {
		return json(TestServers.post(browser, url, params));
	}

	/**
	 * Looks up PushService again on each call, inside a fresh session, and hands it to the lambda.
	 */
	private static <T> T push(Function<PushService, T> call) throws Exception {
		return TestServers.inSession(() -> call.apply(CDI.current().select(PushService.class).get()));
	}

	/** The status the stand-in gives the job (Completed or Failed), through JobService. */
	private static String status(int jobId) throws Exception {
		// Asks for a single id and reads the first job summary returned.
		return TestServers.inSession(() -> CDI.current().select(JobService.class).get().getJobsBasedOnJobIds(new Integer[] { jobId })
				.get(0).getJobSummary().getStatus());
	}

	private static void completed(Object jobId) throws Exception {
		// Takes a JsonElement from an endpoint reply or an Integer from a bean call; any other
		// type fails the cast.
		assertEquals("Completed", status(jobId instanceof JsonElement ? ((JsonElement) jobId).getAsInt() : (Integer) jobId));
	}

	/** A request the backend refuses: an error reply that carries the backend's own text. */
	private static void refused(HttpResponse<String> resp, String text) {
		// On failure, the assertion message shows the status and the body.
		assertTrue(resp.statusCode() != 200 && resp.body().contains(text), resp.statusCode() + " " + resp.body());
	}

	private static List<Integer> installed(int clientId, String os) throws Exception {
		List<Integer> ids = new ArrayList<>();
		// A reply with no "packages" array gives an empty list rather than an error.
		JsonObject list = get("installedPackageList.do?clientId=" + clientId + "&installOSType=" + os).getAsJsonObject();
		if (list.has("packages")) {
			for (JsonElement p : list.getAsJsonArray("packages")) {
				ids.add(p.getAsJsonObject().get("componentId").getAsInt());
			}
		}
		return ids;
	}

	@Test
	void pushInstallOnHostsClientAndGroup() throws Exception {
		// The password is sent Base64-encoded.
		String pw = Base64.getEncoder().encodeToString("secret".getBytes());
		// A comma-separated host list and two install codes go into one job.
		completed(post("pushInstallSoftware.do", "hostname", "node1,node2", "softwareInstallCodes", "VSA,DB2", "vsUserName", "admin",
				"vsPassword", pw, "credential", "{}"));
		completed(post("pushInstallSoftware.do", "clientId", "5", "softwareInstallCodes", "VSA", "credential", "{}"));
		assertTrue(installed(5, "Windows").contains(136));
		// The install goes to client group 1, but the package check reads client 6's Unix list.
		JsonElement unix = post("pushInstallSoftware.do", "clientGroupId", "1", "softwareInstallCodes", "CASSANDRA", "clientOsType", "UNIX",
				"credential", "{}", "sshPortNumber", "22");
		completed(unix);
		assertTrue(installed(6, "Unix").containsAll(List.of(1210, 1301)));
		// Host offline1 gives a job that ends Failed, not a refused request.
		assertEquals("Failed", status(post("pushInstallSoftware.do", "hostname", "offline1", "softwareInstallCodes", "VSA", "credential", "{}")
				.getAsInt()));
	}

	@Test
	void updateUpgradeRepairOnClientAndGroup() throws Exception {
		completed(get("updateSoftware.do?clientOrGroupId=5&entityType=CLIENT_ENTITY&requireReboot=true"));
		completed(post("updateSoftwareOnClientOrClientGroupList.do", "clientIdList", "[1]", "entityType", "CLIENT_GROUP_ENTITY"));
		completed(post("updateSoftwareOnClientOrClientGroupList.do", "clientIdList", "[5,6]", "entityType", "CLIENT_ENTITY"));
		completed(get("upgradeSoftware.do?clientOrGroupId=1&entityType=CLIENT_GROUP_ENTITY"));
		completed(get("upgradeSoftware.do?clientOrGroupId=6&entityType=CLIENT_ENTITY&requireReboot=true"));
		completed(get("repairSoftware.do?clientOrGroupId=1&entityType=CLIENT_GROUP_ENTITY"));
		completed(get("repairSoftware.do?clientOrGroupId=6&entityType=CLIENT_ENTITY&username=root&password="
				+ Base64.getEncoder().encodeToString("pw".getBytes())));
		// An unknown client (77) fails the whole request with 500 and starts no job.
		assertEquals(500, TestServers.get(browser, "updateSoftware.do?clientOrGroupId=77&entityType=CLIENT_ENTITY").statusCode());
	}

	@Test
	void installLaptopsByName() throws Exception {
		completed(post("installLaptop.do", "pushInstallInfo",
				"{\"username\":\"admin\",\"password\":\"pw\",\"clientNames\":[\"laptop1\"],\"os\":\"Windows\"}"));
		// No password and an empty name list: the endpoint rejects this before any job starts.
		HttpResponse<String> bad = TestServers.post(browser, "installLaptop.do", "pushInstallInfo", "{\"username\":\"admin\",\"clientNames\":[]}");
		assertEquals(500, bad.statusCode());
		assertTrue(bad.body().contains("Incomplete or invalid info provided to push install for laptop"), bad.body());
	}

	@Test
	void uninstallRemovesPackageFromList() throws Exception {
		assertTrue(installed(2, "Windows").contains(51));
		completed(post("uninstallSoftware.do", "clientOrGroupId", "2", "entityType", "CLIENT_ENTITY", "packagesToUninstall", "[51]"));
		assertFalse(installed(2, "Windows").contains(51));
		// The error reply must carry the backend's own "not found" text.
		refused(TestServers.get(browser, "installedPackageList.do?clientId=999&installOSType=Windows"), "Client 999 not found");
	}

	@Test
	void addSoftwareAndSupportedPackages() throws Exception {
		JsonArray supported = get("supportedPackages.do").getAsJsonArray();
		assertTrue(supported.toString().contains("\"code\":\"VSA_UNIX\""), supported.toString());
		JsonObject added = post("addSoftware.do", "clientId", "6", "softwareInstallCodes", "VSA_UNIX").getAsJsonObject();
		// addSoftware nests its job id under "response"; installing VSA_UNIX on client 6 shows up
		// as 1136 in its Linux list.
		completed(added.getAsJsonObject("response").get("jobId"));
		assertTrue(installed(6, "Linux").contains(1136));
		HttpResponse<String> url = TestServers.post(browser, "generateInstallPackageURL.do");
		assertTrue(url.body().startsWith("https://"), url.body());
	}

	@Test
	void downloadSoftwareAndItsSchedule() throws Exception {
		JsonArray sps = get("servicePackList.do").getAsJsonObject().getAsJsonArray("servicePacks");
		assertEquals(3, sps.size());
		String sub = "{\"subTask\":{\"operationType\":\"DOWNLOAD_UPDATES\",\"subTaskType\":\"ADMIN\"}}";
		// downloadOption 0 and 1 need no service pack; option 2 needs selectedServicePack, and an
		// unknown one (SP99) gives a Failed job.
		completed(post("downloadSoftware.do", "downloadOption", "0", "subTaskInfo", sub));
		completed(post("downloadSoftware.do", "downloadOption", "1", "subTaskInfo", sub));
		completed(post("downloadSoftware.do", "downloadOption", "2", "selectedServicePack", "SP21", "subTaskInfo", sub));
		assertEquals("Failed", status(post("downloadSoftware.do", "downloadOption", "2", "selectedServicePack", "SP99", "subTaskInfo", sub)
				.getAsInt()));
		JsonObject schedule = get("downloadSoftwareSchedule.do").getAsJsonObject();
		assertEquals("DOWNLOAD_UPDATES", schedule.getAsJsonArray("subTasks").get(0).getAsJsonObject().getAsJsonObject("subTask")
				.get("operationType").getAsString());
		// Saving returns 0; the chosen service pack is then read back from the schedule's update
		// option.
		assertEquals(0, post("saveDownloadSoftwareSchedule.do", "downloadOption", "2", "selectedServicePack", "SP22", "taskInfo",
				schedule.toString()).getAsInt());
		JsonObject saved = get("downloadSoftwareSchedule.do").getAsJsonObject();
		assertEquals("SP22", saved.getAsJsonArray("subTasks").get(0).getAsJsonObject().getAsJsonObject("options").getAsJsonObject("adminOpts")
				.getAsJsonObject("updateOption").get("spName").getAsString());
	}

	@Test
	void installUpdateScheduleAddEditListRunDelete() throws Exception {
		// One schedule can target a client and a client group together.
		String servers = "[{\"clientId\":5},{\"clientGroupId\":1}]";
		int taskId = post("addInstallUpdateSchedule.do", "name", "Monthly updates", "freqType", "MONTHLY", "dayOfMonth", "3",
				"activeStartTime", "02:00", "selectedServers", servers).getAsInt();
		JsonObject task = find(taskId);
		JsonObject sub = task.getAsJsonArray("subTasks").get(0).getAsJsonObject();
		int subtaskId = sub.getAsJsonObject("subTask").get("subTaskId").getAsInt();
		// Editing keeps the subtask id while replacing pattern and targets; "on" is how a checked
		// day box arrives.
		assertEquals(0, post("editInstallUpdateSchedule.do", "name", "Weekly updates", "freqType", "WEEKLY", "daysToRun1", "on",
				"activeStartTime", "03:00", "selectedServers", "[{\"clientId\":6}]", "taskId", "" + taskId, "subtaskId", "" + subtaskId)
				.getAsInt());
		task = find(taskId);
		sub = task.getAsJsonArray("subTasks").get(0).getAsJsonObject();
		assertEquals(subtaskId, sub.getAsJsonObject("subTask").get("subTaskId").getAsInt());
		JsonArray targets = sub.getAsJsonObject("options").getAsJsonObject("adminOpts").getAsJsonObject("updateOption")
				.getAsJsonArray("clientAndClientGroups");
		assertEquals(1, targets.size());
		assertEquals(6, targets.get(0).getAsJsonObject().get("clientId").getAsInt());
		assertEquals("CLIENT_ENTITY", targets.get(0).getAsJsonObject().get("entityTypeName").getAsString());
		// The frequency type is compared in upper case, so its stored case does not matter.
		assertEquals("WEEKLY", sub.getAsJsonObject("pattern").get("freq_type").getAsString().toUpperCase());
		assertTrue(sub.getAsJsonObject("pattern").get("description").getAsString().length() > 0);
		// The task JSON read back from the list is sent as it is to run the schedule once.
		completed(post("runInstallUpdate.do", "taskInfo", task.toString()));
		assertEquals(0, post("deleteInstallUpdateSchedule.do", "taskId", "" + taskId).getAsInt());
		assertEquals(null, find(taskId));
		// Once the schedule is deleted, running the old task JSON is refused with a message naming
		// the subtask and the task.
		refused(TestServers.post(browser, "runInstallUpdate.do", "taskInfo", task.toString()), "No subtask " + subtaskId + " in task " + taskId);
		completed(post("runInstallUpdateJob.do", "updateOption",
				"{\"clientAndClientGroups\":[{\"clientId\":5,\"entityTypeName\":\"CLIENT_ENTITY\"}]}"));
		refused(TestServers.post(browser, "runInstallUpdateJob.do", "updateOption",
				"{\"clientAndClientGroups\":[{\"clientId\":77,\"entityTypeName\":\"CLIENT_ENTITY\"}]}"), "Client 77 not found");
	}

	/**
	 * Returns null when the list has no taskDetail array or no task with this id.
	 */
	private static JsonObject find(int taskId) throws Exception {
		JsonObject list = get("getInstallUpdateSchedule.do").getAsJsonObject();
		for (JsonElement t : list.has("taskDetail") ? list.getAsJsonArray("taskDetail") : new JsonArray()) {
			if (t.getAsJsonObject().getAsJsonObject("task").get("taskId").getAsInt() == taskId) {
				return t.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	void pushJobTrackerFollowsTheJobToCompletion() throws Exception {
		int jobId = post("uninstallSoftware.do", "clientOrGroupId", "6", "entityType", "CLIENT_ENTITY", "packagesToUninstall", "[1136]")
				.getAsInt();
		// The property is set only for the startTracking call and cleared in finally, so no other
		// test sees it.
		System.setProperty("pushJobAttemptTime", "50");
		try {
			push(ps -> {
				ps.startTracking(6, jobId, "linux1");
				return null;
			});
		} finally {
			System.clearProperty("pushJobAttemptTime");
		}
		// Progress reads 0 right after tracking starts; the loop then waits up to 100 × 50 ms (5
		// s) for completion before expecting 100.
		assertEquals(0, (int) push(ps -> ps.getPushJobStatus(6)));
		for (int i = 0; i < 100 && !push(ps -> ps.isPushJobComplete(6)); i++) {
			Thread.sleep(50);
		}
		assertEquals(100, (int) push(ps -> ps.getPushJobStatus(6)));
	}

	@Test
	void pushInstallPackagesByAppIds() throws Exception {
		// Two overloads: one installs by host name (node2), the other by a ClientInfo naming
		// client 5 and its host; both are asked for app id 106.
		completed(push(ps -> ps.pushInstallSoftwarePackages(null, "node2", "Windows", "admin", "pw", List.of(106), null)));
		ClientInfo client = new ClientInfo();
		client.getClientEntity().setClientId(5);
		client.getClientEntity().setHostName("hyperv1.lab.local");
		completed(push(ps -> ps.pushInstallSoftwarePackages(client, "Windows", null, null, List.of(106), null, null, null, null)));
		assertTrue(installed(5, "Windows").containsAll(List.of(136, 51)));
	}

	@Test
	void downloadTaskAnswersJobOrSchedule() throws Exception {
		TaskInfo task = new TaskInfo();
		SubTaskInfo st = new SubTaskInfo();
		st.getSubTask().setOperationType(TaskOperationType.DOWNLOAD_UPDATES);
		task.getSubTasks().add(st);
		task.getTask().setTaskType(TaskType.IMMEDIATE);
		CreateTaskReq req = new CreateTaskReq();
		req.setTaskInfo(task);
		// The same request is sent twice: IMMEDIATE gives a "Job" with a job id, and SCHEDULE,
		// after the task type is changed, gives a "Schedule" with a positive id.
		IdName job = push(ps -> ps.sendDownloadSoftwareTaskReq(req));
		assertEquals("Job", job.getName());
		completed(job.getId());
		task.getTask().setTaskType(TaskType.SCHEDULE);
		IdName schedule = push(ps -> ps.sendDownloadSoftwareTaskReq(req));
		assertEquals("Schedule", schedule.getName());
		assertTrue(schedule.getId() > 0);
	}
}
