/*
 * Runs file downloads as a browser does and compares what comes back with the files under
 * stubs/data/download. A download starts at downloadVmFiles.do, whose JSON reply carries
 * batchGUID, jobId, multiFile, downloadComplete and errorString. Completion then arrives either
 * through downloadJobCompletionHandler.do or by polling getFileDownloadStatus.do.
 * handleDownloadReady.do then serves a single file, or a zip for several files, once only. Other
 * tests cover direct downloads of searched files, dispatcher errors, text previews, thumbnails,
 * and a stream that runs short, which the controller is called with directly.
 */
package telnerex.web.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.enterprise.inject.spi.CDI;
import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import telnerex.web.TestServers;
import telnerex.web.core.net.ServerException;

/** Downloads of backed-up files, as the browser runs them against the backend stand-in's files (stubs/data/download). */
class DownloadTest {
	/**
	 * Used both as vmGUID in every download request and as the first path segment of the VM items.
	 */
	static final String VM = "5003a1f2-77c1-4e0b-9d2a-0c1e7b6a9f01";
	static final Gson GSON = new Gson();

	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
	}

	/**
	 * Expected bodies come straight from the files the stub serves, so no test hard-codes file
	 * contents.
	 */
	static String file(String name) throws Exception {
		return Files.readString(Paths.get("stubs/data/download", name));
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static HttpResponse<byte[]> fetch(HttpClient b, String url) throws Exception {
		return b.send(HttpRequest.newBuilder(URI.create(TestServers.baseUrl + url)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** A browse selection as the browser holds it. */
	static String item(String path, String guid, long afId, long offset, boolean dir) {
		// path and name go through Gson so that backslashes are escaped and quoted; name is the
		// text after the last backslash, so "C:\\docs\\readme.txt" gives "readme.txt". The guid is
		// inserted unescaped, and afId and offset as bare numbers.
		return String.format("{\"path\":%s,\"name\":%s,\"modificationTime\":1700000000,\"flags\":{\"directory\":%s,\"hasExtents\":false},"
				+ "\"advancedData\":{\"subclient\":{\"applicationId\":21},\"browseMetaData\":{\"dmStubData\":{\"guid\":\"%s\"}},"
				+ "\"advConfig\":{\"browseAdvancedConfigResp\":{\"commcellNumber\":2}},\"archiveFileId\":%d,\"offset\":%d}}",
				GSON.toJson(path), GSON.toJson(path.substring(path.lastIndexOf('\\') + 1)), dir, guid, afId, offset);
	}

	static String startDownload(HttpClient b, int appType, String... items) throws Exception {
		String json = "{\"dataResultSet\":[" + String.join(",", items) + "],\"appType\":" + appType + ",\"vmGUID\":\"" + VM
				+ "\",\"clientId\":11,\"clientName\":\"fs-client-1\",\"backupsetId\":7,\"fromTime\":\"2025-01-01\",\"toTime\":\"1767225600\"}";
		// The selection travels as one form field, downloadParam, holding the whole JSON.
		HttpResponse<String> r = TestServers.post(b, "downloadVmFiles.do", "downloadParam", json);
		assertEquals(200, r.statusCode());
		return r.body();
	}

	static JsonObject json(String text) {
		return GSON.fromJson(text, JsonObject.class);
	}

	/**
	 * Polls up to 50 times, 100 ms apart (about 5 s). It stops on completion or on a non-empty
	 * errorString and returns that status, so callers must check which of the two happened.
	 */
	static JsonObject pollUntilReady(HttpClient b, String batchGUID) throws Exception {
		for (int i = 0; i < 50; i++) {
			JsonObject st = json(TestServers.post(b, "getFileDownloadStatus.do", "batchGUID", batchGUID).body());
			if (st.get("downloadComplete").getAsBoolean() || !st.get("errorString").getAsString().isEmpty()) {
				return st;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("download " + batchGUID + " never finished");
	}

	/**
	 * A TreeMap, compared by Map.equals, lets tests check the zip against Map.of regardless of
	 * entry order; each entry is read as UTF-8 text.
	 */
	static Map<String, String> unzip(byte[] zip) throws Exception {
		Map<String, String> entries = new TreeMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return entries;
	}

	@Test
	void searchedFileStreamsFromItsBackupWithNameAndType() throws Exception {
		HttpClient b = TestServers.browser();
		// q ends in "name=", so each request below appends the name and any extra parameters.
		String q = "downloadSearchedFile.do?commCellNumb=2&subclientId=21&path=" + enc("C:\\docs\\readme.txt") + "&afId=501&afOffset=0"
				+ "&objGuid=7d0c5b1e-readme&appType=33&name=";
		// isVersionItem is left to its default (false)
		HttpResponse<String> r = TestServers.get(b, q + "readme.txt");
		assertEquals(200, r.statusCode());
		assertEquals(file("readme.txt"), r.body());
		assertTrue(r.headers().firstValue("Content-Type").get().startsWith("text/plain"));
		assertEquals("attachment; filename=\"readme.txt\"", r.headers().firstValue("Content-disposition").get());
		// a version item is named "name(version).ext"
		r = TestServers.get(b, q + enc("readme.txt (3)") + "&isVersionItem=true&version=3");
		// For "readme.txt (3)" with version=3 the expected name puts the version before the
		// extension of the plain file name.
		assertEquals("attachment; filename=\"readme(3).txt\"", r.headers().firstValue("Content-disposition").get());
	}

	@Test
	void dispatcherRules() throws Exception {
		HttpClient b = TestServers.browser();
		// a missing required parameter (name) answers 400
		assertEquals(400, TestServers.get(b, "downloadSearchedFile.do?commCellNumb=2&subclientId=21&path=x&afId=1&afOffset=0&objGuid=g&appType=33").statusCode());
		assertEquals(404, TestServers.get(b, "noSuchDownload.do").statusCode());
		assertEquals(404, TestServers.post(b, "getCurrentDownloads.do").statusCode());
	}

	@Test
	void singleFileIsRestoredThenFetched() throws Exception {
		HttpClient b = TestServers.browser();
		// A new client has its own session, so it starts with no downloads and an empty item list.
		assertEquals("{\"downloadsProcessing\":false,\"downloadItems\":\"\"}", TestServers.get(b, "getCurrentDownloads.do").body());
		JsonObject started = json(startDownload(b, 33, item("C:\\docs\\readme.txt", "7d0c5b1e-readme", 501, 0, false)));
		assertFalse(started.get("downloadComplete").getAsBoolean());
		assertFalse(started.get("multiFile").getAsBoolean());
		assertEquals("", started.get("errorString").getAsString());
		int jobId = started.get("jobId").getAsInt();
		String batch = started.get("batchGUID").getAsString();
		// downloadItems is each path followed by ", ", and the backslashes are doubled by JSON
		// escaping.
		assertEquals("{\"downloadsProcessing\":true,\"downloadItems\":\"C:\\\\docs\\\\readme.txt, \"}", TestServers.get(b, "getCurrentDownloads.do").body());

		Thread.sleep(600);
		JsonObject done = json(TestServers.post(b, "downloadJobCompletionHandler.do", "jobId", "" + jobId, "status", "Completed").body());
		assertTrue(done.get("downloadComplete").getAsBoolean());
		assertEquals(batch, done.get("batchGUID").getAsString());
		// the job is no longer known
		assertEquals("", TestServers.post(b, "downloadJobCompletionHandler.do", "jobId", "" + jobId, "status", "Completed").body());

		HttpResponse<String> r = TestServers.get(b, "handleDownloadReady.do?batchGUID=" + batch);
		assertEquals(file("readme.txt"), r.body());
		assertEquals("attachment; filename=\"readme.txt\"", r.headers().firstValue("Content-disposition").get());
		// A batch is handed out once; a second fetch returns an empty body.
		assertEquals("", TestServers.get(b, "handleDownloadReady.do?batchGUID=" + batch).body());
	}

	@Test
	void failedRestoreKeepsItsMessage() throws Exception {
		HttpClient b = TestServers.browser();
		JsonObject started = json(startDownload(b, 33, item("C:\\docs\\slides.txt", "7d0c5b1e-slides", 505, 0, false)));
		Thread.sleep(600);
		JsonObject done = json(TestServers.post(b, "downloadJobCompletionHandler.do", "jobId", started.get("jobId").getAsString(), "status", "Failed").body());
		assertEquals("The download failed.", done.get("errorString").getAsString());
		assertFalse(done.get("downloadComplete").getAsBoolean());
		// After a failure the batch is dropped, so asking for its status returns an empty body.
		assertEquals("", TestServers.post(b, "getFileDownloadStatus.do", "batchGUID", started.get("batchGUID").getAsString()).body());
	}

	@Test
	void vmSelectionIsPolledAndFetchedAsZip() throws Exception {
		HttpClient b = TestServers.browser();
		// Two files from the same archive file (601) at offsets 0 and 39 under appType 106 make
		// one multi-file batch.
		JsonObject started = json(startDownload(b, 106, item("\\" + VM + "\\C\\etc\\hosts.txt", "9e41-hosts", 601, 0, false),
				item("\\" + VM + "\\C\\etc\\motd.txt", "9e41-motd", 601, 39, false)));
		assertTrue(started.get("multiFile").getAsBoolean());
		assertFalse(started.get("downloadComplete").getAsBoolean());
		assertTrue(started.get("jobId").getAsInt() > 0);
		String batch = started.get("batchGUID").getAsString();
		// VM paths are shown under the VM's name
		assertEquals("{\"downloadsProcessing\":true,\"downloadItems\":\"web-vm-01\\\\C\\\\etc\\\\hosts.txt, web-vm-01\\\\C\\\\etc\\\\motd.txt, \"}",
				TestServers.get(b, "getCurrentDownloads.do").body());
		// Right after starting, a poll must still report the batch as unfinished; unlike the
		// appType 33 tests, this batch then finishes without any completion call.
		JsonObject polled = json(TestServers.post(b, "getFileDownloadStatus.do", "batchGUID", batch).body());
		assertFalse(polled.get("downloadComplete").getAsBoolean());
		assertTrue(pollUntilReady(b, batch).get("downloadComplete").getAsBoolean());

		HttpResponse<byte[]> r = fetch(b, "handleDownloadReady.do?batchGUID=" + batch);
		assertTrue(r.headers().firstValue("Content-Type").get().startsWith("application/zip"));
		assertEquals(Map.of("hosts.txt", file("hosts.txt"), "motd.txt", file("motd.txt")), unzip(r.body()));
	}

	@Test
	void folderRestoredFileAndEmptySelection() throws Exception {
		HttpClient b = TestServers.browser();
		// With no items, both the form and the JSON-body form of the request give an empty reply
		// and start nothing.
		assertEquals("", startDownload(b, 33));
		// the same selection as the request body
		assertEquals("", b.send(HttpRequest.newBuilder(URI.create(TestServers.baseUrl + "downloadVmFiles.do")).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString("{\"dataResultSet\":[],\"appType\":33}")).build(), HttpResponse.BodyHandlers.ofString()).body());
		// a file restored earlier is ready at once
		JsonObject ready = json(startDownload(b, 33, item("C:\\docs\\notes.txt", "7d0c5b1e-notes", 501, 64, false)));
		assertTrue(ready.get("downloadComplete").getAsBoolean());
		// A batch that is ready at once has no job, so jobId is the empty string.
		assertEquals("", ready.get("jobId").getAsString());
		assertEquals(file("notes.txt"), TestServers.get(b, "handleDownloadReady.do?batchGUID=" + ready.get("batchGUID").getAsString()).body());
		// a single folder is a multi-file download of its files
		JsonObject folder = json(startDownload(b, 33, item("C:\\docs\\reports", "7d0c5b1e-reports", 503, 0, true)));
		assertTrue(folder.get("multiFile").getAsBoolean());
		String batch = folder.get("batchGUID").getAsString();
		pollUntilReady(b, batch);
		// Zip entry names keep the folder name, with forward slashes.
		assertEquals(Map.of("reports/q1.txt", file("reports/q1.txt"), "reports/q2.txt", file("reports/q2.txt")),
				unzip(fetch(b, "handleDownloadReady.do?batchGUID=" + batch).body()));
	}

	/** The stand-in holds fewer bytes of ledger.txt than its catalogue lists: the chunks run dry before the end. */
	@Test
	void truncatedDownloadIsAnError() throws Exception {
		// The controller's output is collected in memory so that the bytes written before the
		// error can be checked.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ServletOutputStream out = new ServletOutputStream() {
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) { }
			public void write(int c) { body.write(c); }
		};
		// These proxies answer null to every call, except getOutputStream on the response, which
		// returns the in-memory stream.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> null);
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getOutputStream") ? out : null);
		DownloadParam param = GSON.fromJson("{\"dataResultSet\":[" + item("C:\\docs\\ledger.txt", "7d0c5b1e-ledger", 504, 0, false) + "],\"appType\":33,\"clientId\":11}", DownloadParam.class);
		// The bean is looked up in one session call and then used in later ones, each of which
		// opens its own contexts.
		DownloadController controller = TestServers.inSession(() -> CDI.current().select(DownloadController.class).get());
		JsonObject started = json(TestServers.inSession(() -> controller.handleDownloadRequest(param)));
		Thread.sleep(600);
		TestServers.inSession(() -> controller.downloadJobCompletionHandler(started.get("jobId").getAsInt(), "Completed"));
		assertThrows(ServerException.class, () -> TestServers.inSession(() -> {
			controller.handleDownloadReady(started.get("batchGUID").getAsString(), req, res);
			return null;
		}));
		// Even though handleDownloadReady throws, every byte the stub holds has already been
		// written out.
		assertEquals(file("ledger.txt"), body.toString(StandardCharsets.UTF_8));
	}

	@Test
	void previewGivesTheDocumentText() throws Exception {
		HttpClient b = TestServers.browser();
		// A search filter that selects the document by its contentid.
		String filter = "{\"filters\":[{\"field\":\"contentid\",\"value\":\"%s\"}]}";
		assertEquals(file("notes.txt"), TestServers.post(b, "getFSPreview.do", "cvSearchFilterString", String.format(filter, "7d0c5b1e-notes")).body());
		// an image has no text preview
		assertEquals("", TestServers.post(b, "getFSPreview.do", "cvSearchFilterString", String.format(filter, "7d0c5b1e-logo")).body());
	}

	@Test
	void thumbnailAndFullImage() throws Exception {
		HttpClient b = TestServers.browser();
		String q = "getFSThumbnail.do?guid=7d0c5b1e-logo&apid=21&ccid=2&afid=502&afOffset=0&fileName=" + enc("C:\\docs\\logo.png") + "&extension=png&fullImage=";
		HttpResponse<byte[]> thumb = fetch(b, q + "false");
		assertEquals("image/png", thumb.headers().firstValue("Content-Type").get());
		assertEquals("max-age=3600", thumb.headers().firstValue("Cache-Control").get());
		// The thumbnail is a scaled PNG 16 pixels wide and carries a one-hour cache header; with
		// fullImage=true the stored bytes come back unchanged.
		assertEquals(16, ImageIO.read(new ByteArrayInputStream(thumb.body())).getWidth());
		HttpResponse<byte[]> full = fetch(b, q + "true");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/download/logo.png")), full.body());
		// a document id with a "+" reaches the backend as it is
		full = fetch(b, "getFSThumbnail.do?guid=" + enc("Zm9yZXN0+cGhvdG8=") + "&apid=21&ccid=2&afid=506&afOffset=0&fileName=" + enc("C:\\docs\\forest.png") + "&extension=png&fullImage=true");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/download/logo.png")), full.body());
	}
}
