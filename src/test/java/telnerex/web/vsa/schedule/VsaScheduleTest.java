package telnerex.web.vsa.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import telnerex.web.TestServers;

/** VSA schedules, run as the browser runs them: VsaScheduleController through ScheduleService to the stand-in. */
class VsaScheduleTest {
	private static HttpClient browser;

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
		browser = TestServers.browser();
	}

	private static final String[] WEEKLY_FRIDAY = { "freqType", "WEEKLY", "operationType", "BACKUP", "subTaskType", "BACKUP",
			"activeStartTime", "12:30", "daysToRun5", "on", "backupLevel", "full" };

	private static HttpResponse<String> post(String url, String[] schedule, String... params) throws Exception {
		List<String> all = new ArrayList<>(Arrays.asList(schedule));
		all.addAll(Arrays.asList(params));
		return TestServers.post(browser, url, all.toArray(new String[0]));
	}

	private static JsonElement json(HttpResponse<String> resp) {
		assertEquals(200, resp.statusCode(), resp.body());
		return JsonParser.parseString(resp.body());
	}

	private static JsonElement get(String url) throws Exception {
		return json(TestServers.get(browser, url));
	}

	private static JsonArray schedules(String query) throws Exception {
		return get("GetVsaScheduleList.do?" + query).getAsJsonObject().getAsJsonArray("schedules");
	}

	private static JsonObject find(JsonArray schedules, int subtaskId) {
		for (JsonElement s : schedules) {
			if (s.getAsJsonObject().get("subtaskId").getAsInt() == subtaskId) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	void addScheduleByTaskIdToSubclientPolicyAndToNewPolicy() throws Exception {
		JsonObject byTask = json(post("AddVsaSchedule.do", WEEKLY_FRIDAY, "taskId", "12", "name", "Friday full")).getAsJsonObject();
		assertEquals(12, byTask.get("taskId").getAsInt());
		assertEquals("Friday full", byTask.get("name").getAsString());
		assertEquals("Every week on Friday at 12:30", byTask.get("description").getAsString());
		assertEquals("SCHEDULE_POLICY", byTask.get("taskType").getAsString());
		assertTrue(byTask.get("fromPolicy").getAsBoolean());
		assertEquals("Friday full", find(schedules("taskId=12"), byTask.get("subtaskId").getAsInt()).get("name").getAsString());

		JsonObject bySubclient = json(post("AddVsaSchedule.do", WEEKLY_FRIDAY, "subclientId", "22", "name", "HR friday")).getAsJsonObject();
		assertEquals(12, bySubclient.get("taskId").getAsInt());

		JsonObject fresh = json(post("AddVsaSchedule.do", WEEKLY_FRIDAY, "subclientId", "99", "name", "First")).getAsJsonObject();
		JsonObject policy = get("GetVsaScheduleList.do?subclientId=99").getAsJsonObject();
		assertEquals(fresh.get("taskId").getAsInt(), policy.get("taskId").getAsInt());
		assertEquals(1, policy.getAsJsonArray("schedules").size());

		HttpResponse<String> none = post("AddVsaSchedule.do", WEEKLY_FRIDAY);
		assertEquals(500, none.statusCode());
		assertEquals("Either a taskId or a subclientId must be provided to add a schedule",
				JsonParser.parseString(none.body()).getAsJsonObject().get("errorMessage").getAsString());
	}

	@Test
	void subclientMovesToAnotherPolicy() throws Exception {
		HttpResponse<String> resp = TestServers.post(browser, "addSchedulePolicyToSubclient.do", "taskId", "13", "oldTaskId", "11",
				"subclientId", "21", "clientId", "2", "backupsetId", "4", "instanceId", "3", "backupsetName", "defaultBackupSet",
				"clientName", "vcenter1", "instanceName", "VMware", "subclientName", "finance-vms");
		assertEquals(200, resp.statusCode(), resp.body());
		assertEquals(13, get("GetVsaScheduleList.do?subclientId=21").getAsJsonObject().get("taskId").getAsInt());
		// 21 was in policy 11, which the stand-in lists first: finding 13 shows it left 11

		resp = TestServers.post(browser, "addSchedulePolicyToSubclient.do", "oldTaskId", "13", "subclientId", "21", "clientId", "2",
				"backupsetId", "4", "instanceId", "3", "backupsetName", "defaultBackupSet", "clientName", "vcenter1",
				"instanceName", "VMware", "subclientName", "finance-vms");
		assertEquals(200, resp.statusCode(), resp.body());
		assertFalse(get("GetVsaScheduleList.do?subclientId=21").getAsJsonObject().has("taskId"));
	}

	@Test
	void deleteScheduleThenTheLastOneDeletesThePolicy() throws Exception {
		JsonObject first = json(post("AddVsaSchedule.do", WEEKLY_FRIDAY, "subclientId", "98", "name", "One")).getAsJsonObject();
		String taskId = first.get("taskId").getAsString();
		JsonObject second = json(post("AddVsaSchedule.do", WEEKLY_FRIDAY, "taskId", taskId, "name", "Two")).getAsJsonObject();

		assertEquals(200, TestServers.post(browser, "DeleteVsaSchedule.do", "taskId", taskId, "subtaskId",
				first.get("subtaskId").getAsString(), "subclientId", "98").statusCode());
		JsonArray left = schedules("taskId=" + taskId);
		assertEquals(1, left.size());
		assertEquals("Two", left.get(0).getAsJsonObject().get("name").getAsString());

		assertEquals(200, TestServers.post(browser, "DeleteVsaSchedule.do", "taskId", taskId, "subtaskId",
				second.get("subtaskId").getAsString()).statusCode());
		assertFalse(get("GetVsaScheduleList.do?subclientId=98").getAsJsonObject().has("taskId"));

		HttpResponse<String> missing = TestServers.post(browser, "DeleteVsaSchedule.do", "taskId", "12", "subtaskId", "999");
		assertEquals("Unable to delete schedule - schedule not found: subtaskId=999",
				JsonParser.parseString(missing.body()).getAsJsonObject().get("errorMessage").getAsString());
	}

	@Test
	void modifyScheduleKeepsItsId() throws Exception {
		String[] monthly = { "freqType", "MONTHLY", "operationType", "BACKUP", "subTaskType", "BACKUP", "activeStartTime", "24300",
				"dayOfMonth", "15", "backupLevel", "Full", "name", "Mid-month full" };
		assertEquals(200, post("ModifyVsaSchedule.do", monthly, "taskId", "11", "subtaskId", "101", "subclientId", "21").statusCode());
		JsonObject sched = get("GetVsaScheduleDetails.do?taskId=11&subtaskId=101").getAsJsonObject();
		assertEquals("Mid-month full", sched.get("name").getAsString());
		assertEquals("MONTHLY", sched.get("freqType").getAsString());
		assertEquals(15, sched.get("dayOfMonth").getAsInt());
		assertEquals(24300, sched.get("activeStartTime").getAsInt());
		assertEquals("FULL", sched.get("backupLevel").getAsString());
		assertEquals("Every month on day 15 at 06:45", find(schedules("taskId=11"), 101).get("description").getAsString());

		String[] daily = { "freqType", "DAILY", "operationType", "WORK_FLOW", "subTaskType", "ADMIN", "activeStartTime", "05:15",
				"name", "Daily report" };
		assertEquals(200, post("ModifyVsaSchedule.do", daily, "taskId", "17", "subtaskId", "108", "isSchedule", "true").statusCode());
		JsonObject plain = get("GetVsaScheduleDetails.do?taskId=17&subtaskId=108&isSchedule=true").getAsJsonObject();
		assertEquals("Daily report", plain.get("name").getAsString());
		assertEquals("DAILY", plain.get("freqType").getAsString());
		assertEquals(18900, plain.get("activeStartTime").getAsInt());

		HttpResponse<String> missing = post("ModifyVsaSchedule.do", monthly, "taskId", "11", "subtaskId", "999");
		assertEquals("Schedule not found: subtaskId=999",
				JsonParser.parseString(missing.body()).getAsJsonObject().get("errorMessage").getAsString());
	}

	@Test
	void listSchedulesBySubclientTaskOrPlan() throws Exception {
		assertEquals(12, get("GetVsaScheduleList.do?subclientId=22").getAsJsonObject().get("taskId").getAsInt());
		JsonObject byTask = get("GetVsaScheduleList.do?taskId=12").getAsJsonObject();
		assertEquals("VM groups weekly", byTask.get("taskName").getAsString());
		assertEquals("Every week on Sunday, Saturday at 01:00", find(byTask.getAsJsonArray("schedules"), 102).get("description").getAsString());
		assertEquals("Gold incremental", schedules("planId=5").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("Gold logs", schedules("planId=5&isLogSchedule=true").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("Gold copy", schedules("planId=5&isSecondarySchedule=true").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(0, schedules("").size());
	}

	@Test
	void scheduleDetails() throws Exception {
		JsonObject weekly = get("GetVsaScheduleDetails.do?taskId=12&subtaskId=102").getAsJsonObject();
		assertEquals("[true,false,false,false,false,false,true]", weekly.get("daysToRun").toString());
		assertEquals("Automatic schedule",
				get("GetVsaScheduleDetails.do?taskId=16&subtaskId=107&isSchedule=true").getAsJsonObject().get("name").getAsString());
		JsonObject workflow = get("GetVsaScheduleDetails.do?taskId=17&subtaskId=108&isSchedule=true").getAsJsonObject();
		assertEquals("{\"inputs\":{\"recipient\":\"ops@example.com\"}}", workflow.get("workflowJobOptions").getAsString());
	}

	@Test
	void listAllPolicies() throws Exception {
		List<String> names = new ArrayList<>();
		for (JsonElement p : get("getAllVsaScheduleList.do").getAsJsonArray()) {
			names.add(String.valueOf(p.getAsJsonObject().get("taskName")));
		}
		assertTrue(names.containsAll(List.of("\"VM groups daily\"", "\"VM groups weekly\"", "\"Gold plan backups\"")), names.toString());
		assertFalse(names.contains("\"Library copy\""));
	}

	@Test
	void automaticScheduleTakesItsDefaultsAndOnlyTheIncrementalRpoFlag() throws Exception {
		String[] automatic = { "freqType", "AUTOMATIC_SCHEDULE", "operationType", "BACKUP", "subTaskType", "BACKUP" };
		JsonObject rpo = json(post("AddVsaSchedule.do", automatic, "taskId", "13", "flags", "65536", "startOnlyOnAc", "on", "name", "Auto")).getAsJsonObject();
		JsonObject sched = get("GetVsaScheduleDetails.do?taskId=13&subtaskId=" + rpo.get("subtaskId").getAsInt()).getAsJsonObject();
		assertEquals(65536, sched.get("flags").getAsInt());
		JsonObject auto = sched.getAsJsonObject("automaticSchedule");
		assertEquals(36, auto.get("minBackupIntervalHours").getAsInt());
		assertTrue(auto.get("startOnlyOnAc").getAsBoolean());
		assertTrue(auto.get("ignoreAtMaxInterval").getAsBoolean());
		assertEquals("0.0.0.0", auto.get("specificNetworkIp").getAsString());

		JsonObject full = json(post("AddVsaSchedule.do", automatic, "taskId", "13", "flags", "4194304", "name", "Auto2")).getAsJsonObject();
		assertEquals(0, get("GetVsaScheduleDetails.do?taskId=13&subtaskId=" + full.get("subtaskId").getAsInt()).getAsJsonObject()
				.get("flags").getAsInt());
	}

	@Test
	void schedulePatternsComeBackEqual() throws Exception {
		String repeat = "repeatEnabled|true|repeatDuration|5|repeatHrs|2|repeatMins|30|repeatTime|72000|";
		String[][] patterns = { // freqType, request parameters, fields the details must hold
				{ "DAILY", repeat + "activeStartTime|12:30|flags|65536|freq_interval|3|repeatException|[{\"dayOfMonth\":5}]",
						"{activeStartTime:45000,flags:65536,freqInterval:3,repeat:{enabled:true,duration:5,hrs:2,mins:30,time:72000},"
								+ "repeatException:[{dayOfMonth:5}],timeZone:{timeZoneId:7,timeZoneName:UTC}}" },
				{ "WEEKLY", repeat + "activeStartTime|3600|daysToRun1|on|daysToRun3|on|repeatException|[{\"weekOfMonth\":2,\"dayOfWeek\":4}]",
						"{daysToRun:[false,true,false,true,false,false,false],repeat:{enabled:true,hrs:2},repeatException:[{weekOfMonth:2,dayOfWeek:4}]}" },
				{ "MONTHLY", "activeStartTime|7200|dayOfMonth|28", "{activeStartTime:7200,dayOfMonth:28,repeat:{enabled:false,duration:1}}" },
				{ "ONE_TIME", "activeStartTime|600|active_start_date|1798675200", "{activeStartTime:600,active_start_date:1798675200}" },
				{ "AFTER_JOB_COMPLETES", "activeStartTime|900|freq_interval|2|active_start_date|1798675200",
						"{activeStartTime:900,freqInterval:2,active_start_date:1798675200}" },
				{ "AUTOMATIC_SCHEDULE", "flags|65536|minBackupIntervalHours|12|startOnlyOnAc|on|logFileNumEnabled|true|logFileNum|5",
						"{flags:65536,automaticSchedule:{minBackupIntervalHours:12,maxBackupIntervalHours:72,startOnlyOnAc:true,"
								+ "ignoreAtMaxInterval:true,logFileNumEnabled:true,logFileNum:5,specificNetworkIp:'0.0.0.0'}}" } };
		String taskId = null;
		for (String[] p : patterns) {
			String[] params = (p[1] + "|freqType|" + p[0] + "|name|" + p[0] + "|operationType|BACKUP|subTaskType|BACKUP").split("\\|");
			JsonObject added = json(post("AddVsaSchedule.do", params, "timeZone", "{\"timeZoneId\":7,\"timeZoneName\":\"UTC\"}",
					taskId == null ? "subclientId" : "taskId", taskId == null ? "96" : taskId)).getAsJsonObject();
			taskId = added.get("taskId").getAsString();
			JsonObject sched = get("GetVsaScheduleDetails.do?taskId=" + taskId + "&subtaskId=" + added.get("subtaskId").getAsString())
					.getAsJsonObject();
			assertEquals(p[0], sched.get("freqType").getAsString());
			assertContains(JsonParser.parseString(p[2]), sched, p[0]);
		}
	}

	/** Every field of expected is in actual, equal (objects compared field by field). */
	private static void assertContains(JsonElement expected, JsonElement actual, String where) {
		if (!expected.isJsonObject()) {
			assertEquals(expected, actual, where);
			return;
		}
		for (String key : expected.getAsJsonObject().keySet()) {
			assertTrue(actual.isJsonObject() && actual.getAsJsonObject().has(key), where + " lacks " + key + ": " + actual);
			assertContains(expected.getAsJsonObject().get(key), actual.getAsJsonObject().get(key), where + "." + key);
		}
	}
}
