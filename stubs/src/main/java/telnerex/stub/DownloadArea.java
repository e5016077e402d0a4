/* Part of the backend stand-in: backed-up files (download.json), their restore jobs, downloads, previews and thumbnails. */
package telnerex.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.CVGui.AddRetrieveItemsResp;
import telnerex.msgs.web.CVGui.ErrorInfo;
import telnerex.msgs.web.CVGui.InsertPowerRstCommCellInfo;
import telnerex.msgs.web.CVGui.StartPowerRestoreReq;
import telnerex.msgs.web.CVGui.StartPowerRestoreReqData;
import telnerex.msgs.web.CVGui.StartPowerRestoreResp;
import telnerex.msgs.web.CVGui.StartPowerRestoreRespData;
import telnerex.msgs.web.DM2ContentIndexing.AddRetrieveItemsReq;
import telnerex.msgs.web.DM2ContentIndexing.CVSearchFilter;
import telnerex.msgs.web.DM2ContentIndexing.CommonDataItem;
import telnerex.msgs.web.DM2ContentIndexing.DownLoadReq;
import telnerex.msgs.web.DM2ContentIndexing.EJobStatus;
import telnerex.msgs.web.DM2ContentIndexing.ERestoreStatus;
import telnerex.msgs.web.DM2ContentIndexing.Error;
import telnerex.msgs.web.DM2ContentIndexing.FileContent;
import telnerex.msgs.web.DM2ContentIndexing.GResultItem;
import telnerex.msgs.web.DM2ContentIndexing.GResultItems;
import telnerex.msgs.web.DM2ContentIndexing.GetResultItemsMetaDataReq;
import telnerex.msgs.web.DM2ContentIndexing.OpenFileReq;
import telnerex.msgs.web.DM2ContentIndexing.OpenFileResp;
import telnerex.msgs.web.DM2ContentIndexing.SearchFilter;
import telnerex.msgs.web.DM2ContentIndexing.eDownloadType;
import telnerex.msgs.web.DM2ContentIndexing.eOpenFileParams;

class DownloadArea {
	static class Seed {
		int chunkSize;
		long restoreMillis;
		List<Client> clients;
		List<Vm> vms;
		List<BackedUpFile> files;
	}

	static class Client {
		int clientId;
		String clientName;
	}

	static class Vm {
		String guid, name, proxyClientName;
		int clientId, proxyClientId, subclientId, vmSubclientId, vsaBackupsetId, vmBackupsetId;
		boolean indexingV2;
	}

	static class BackedUpFile {
		String id, vm, path, guid, content;
		Integer clientId, catalogSize;
		long afId, afOffset;
		int appId;
		boolean directory, restored, mediaUnreadable;
	}

	/** Items registered by an add request; a restore job starts from it. */
	static class Search {
		List<BackedUpFile> selected = new ArrayList<>();
		List<BackedUpFile> files = new ArrayList<>();
		String downloadId;
	}

	/** One file being sent by /DownloadFile in chunks. */
	static class Transfer {
		String name;
		byte[] data;
		long size;
	}

	private final BackendStub stub;
	private final Seed seed;
	private final AtomicInteger ids = new AtomicInteger(100);
	private final Map<Integer, Search> searches = new ConcurrentHashMap<>();
	private final Map<String, Search> downloads = new ConcurrentHashMap<>();
	/** When the restore job that took each file (by id) started. */
	private final Map<String, Long> restoreStarted = new ConcurrentHashMap<>();
	private final Map<String, Transfer> transfers = new ConcurrentHashMap<>();

	private DownloadArea(BackendStub stub) {
		this.stub = stub;
		this.seed = stub.data().load("download.json", Seed.class);
	}

	static void register(BackendStub stub) {
		DownloadArea a = new DownloadArea(stub);
		stub.route("GET", "/VM", a::vms);
		stub.route("GET", "/Stream/Recall", a::recall);
		stub.route("POST", "/ResultItemsMetaData", a::metadata);
		stub.route("POST", "/addRetrieveItems", req -> a.add(((AddRetrieveItemsReq) req.message()).getListOfItems(), false));
		stub.route("POST", "/addDownLoadItems", req -> a.add(((DownLoadReq) req.message()).getInsertPoerRstReq().getListOfItems(), true));
		stub.route("POST", "/startRetrieveProcess", a::start);
		stub.route("POST", "/isDownloadComplete/(.+)", a::downloadStatus);
		stub.route("POST", "/DownloadFile", a::downloadFile);
		stub.route("POST", "/GetDocPreviewWithFields", a::preview);
		stub.route("GET", "/GetDocThumbnail/?", a::thumbnail);
	}

	private Object vms(BackendStub.StubRequest req) {
		if (!req.query.containsKey("guid")) {
			return VmsArea.vmList(req);
		}
		// the VMs that the VM area serves, then the backed-up VMs of this area
		VMStatusInfoResp resp = (VMStatusInfoResp) VmsArea.vmList(req);
		for (Vm vm : seed.vms) {
			String guid = req.query.get("guid");
			if (guid != null && !guid.equals(vm.guid)) {
				continue;
			}
			VMStatusInfo info = new VMStatusInfo();
			info.getClient().setClientId(vm.clientId);
			info.getClient().setClientName(vm.name);
			info.setIsIndexingV2(vm.indexingV2);
			info.setSubclientId(vm.subclientId);
			info.getVmSubClientEntity().setSubclientId(vm.vmSubclientId);
			info.getVmSubClientEntity().setBackupsetId(vm.vmBackupsetId);
			info.getVsaSubClientEntity().setSubclientId(vm.subclientId);
			info.getVsaSubClientEntity().setBackupsetId(vm.vsaBackupsetId);
			info.getProxyClient().setClientId(vm.proxyClientId);
			info.getProxyClient().setClientName(vm.proxyClientName);
			resp.getVmStatusInfoList().add(info);
		}
		return resp;
	}

	/** Streams a file straight from its backup copy: si = "version:commcell:group:afId:afOffset", op = "path|guid". */
	private Object recall(BackendStub.StubRequest req) throws IOException {
		String[] si = decode(req.query.get("si")).split(":");
		String[] op = decode(req.query.get("op")).split("\\|", 2);
		String appId = req.query.get("appId");
		BackedUpFile f = byPath(op[0]);
		if (f == null || f.directory || si.length != 5 || f.afId != Long.parseLong(si[3]) || f.afOffset != Long.parseLong(si[4])
				|| !f.guid.equals(op.length > 1 ? op[1] : null) || (appId != null && !appId.equals(String.valueOf(f.appId)))) {
			return BackendStub.Reply.error(404, "No backed-up file " + op[0]);
		}
		return bytes(f);
	}

	private Object metadata(BackendStub.StubRequest req) {
		GetResultItemsMetaDataReq in = req.message();
		GResultItems out = new GResultItems();
		for (GResultItem item : in.getInput().getResultItem()) {
			BackedUpFile f = byPath(item.getFilePath());
			Vm vm = f == null || f.vm == null ? null : seed.vms.stream().filter(v -> v.guid.equals(f.vm)).findFirst().get();
			// a file-system item is asked for through its client, a VM's through the VM's proxy
			Integer clientId = f == null ? null : vm == null ? f.clientId : vm.proxyClientId;
			if (clientId == null || !clientId.equals(item.getClientId())) {
				return BackendStub.Reply.error(404, "No backed-up item " + item.getFilePath() + " of client " + item.getClientId());
			}
			GResultItem copy = new GResultItem();
			copy.setResultItemID(f.id);
			copy.setFilePath(f.path);
			copy.setFileName(name(f.path));
			copy.setClientId(clientId);
			copy.setClientName(vm != null ? vm.proxyClientName
					: seed.clients.stream().filter(c -> c.clientId == clientId).findFirst().get().clientName);
			copy.setRestoreStatus(status(f).getEnumValue());
			out.getResultItem().add(copy);
		}
		return out;
	}

	/** Registers items for a restore; a download (multi-file) is ready at once when everything is restored already. */
	private Object add(GResultItems items, boolean download) {
		AddRetrieveItemsResp resp = new AddRetrieveItemsResp();
		Search s = new Search();
		for (GResultItem item : items.getResultItem()) {
			BackedUpFile f = byPath(item.getFilePath());
			if (f == null) {
				ErrorInfo e = new ErrorInfo();
				e.setErrorCode(2);
				e.setErrorString("No backed-up item " + item.getFilePath());
				resp.getErrList().add(e);
				return resp;
			}
			s.selected.add(f);
			for (BackedUpFile c : seed.files) {
				if (!c.directory && (c == f || (f.directory && c.path.startsWith(f.path + "\\")))) {
					s.files.add(c);
				}
			}
		}
		boolean allRestored = s.files.stream().allMatch(f -> status(f) == ERestoreStatus.Ready_to_be_viewed || status(f) == ERestoreStatus.Restore_completed);
		int searchId = download && allRestored ? 0 : ids.incrementAndGet();
		if (download) {
			s.downloadId = "DL" + ids.incrementAndGet();
			downloads.put(s.downloadId, s);
		}
		searches.put(searchId, s);
		InsertPowerRstCommCellInfo info = new InsertPowerRstCommCellInfo();
		info.setCommcellNo(2);
		info.setSearchId(searchId);
		info.setDownLoadId(s.downloadId);
		info.setAllItemRestored(allRestored);
		resp.getCommCellInfo().add(info);
		return resp;
	}

	/** Starts the restore job of a registered search (search 0: nothing left to restore, no job). */
	private Object start(BackendStub.StubRequest req) {
		StartPowerRestoreReq in = req.message();
		StartPowerRestoreReqData data = in.getStartPowerRestoreReqData().get(0);
		Integer searchId = data.getStartPowerRequest().getSearchId();
		StartPowerRestoreResp resp = new StartPowerRestoreResp();
		Search s = searchId == null ? null : searches.get(searchId);
		if (s == null || (searchId == 0 && !Boolean.TRUE.equals(data.getAllItemsRestored()))) {
			ErrorInfo e = new ErrorInfo();
			e.setErrorCode(3);
			e.setErrorString("No restore request " + searchId);
			resp.getErrList().add(e);
			return resp;
		}
		int jobId = 0;
		if (searchId != 0) {
			searches.remove(searchId);
			jobId = ids.incrementAndGet();
			for (BackedUpFile f : s.files) {
				restoreStarted.put(f.id, System.currentTimeMillis());
			}
		}
		StartPowerRestoreRespData d = new StartPowerRestoreRespData();
		d.setJobId(jobId);
		resp.getStartPowerRestoreRespData().add(d);
		return resp;
	}

	private Object downloadStatus(BackendStub.StubRequest req) {
		Search s = downloads.get(req.group(1));
		if (s == null) {
			return BackendStub.Reply.error(404, "No download " + req.group(1));
		}
		return jobStatus(s);
	}

	/** Opens a restored file or a finished download (as a zip), then hands it out in chunks of the seed's size. */
	private Object downloadFile(BackendStub.StubRequest req) throws IOException {
		OpenFileReq in = req.message();
		OpenFileResp resp = new OpenFileResp();
		String requestId = in.getRequestId();
		Transfer t;
		if (requestId == null) {
			String id = param(in, eOpenFileParams.id);
			t = new Transfer();
			if (eDownloadType.zip.toString().equals(param(in, eOpenFileParams.downloadType))) {
				Search s = downloads.get(id);
				if (s == null || jobStatus(s) != EJobStatus.Completed) {
					return openError(resp, "Download " + id + " is not ready");
				}
				t.name = "Download.zip";
				t.data = zip(s);
				t.size = t.data.length;
			} else {
				BackedUpFile f = seed.files.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
				if (f == null || !(status(f) == ERestoreStatus.Restore_completed || status(f) == ERestoreStatus.Ready_to_be_viewed)) {
					return openError(resp, "Item " + id + " is not restored");
				}
				t.name = name(f.path);
				t.data = bytes(f);
				t.size = f.catalogSize != null ? f.catalogSize : t.data.length;
			}
			requestId = "R" + ids.incrementAndGet();
			transfers.put(requestId, t);
		} else if ((t = transfers.get(requestId)) == null) {
			return openError(resp, "No open request " + requestId);
		}
		int from = in.getOffset() == null ? 0 : in.getOffset().intValue();
		FileContent c = new FileContent();
		c.setFileName(t.name);
		c.setFileSize(t.size);
		c.setRequestId(requestId);
		if (from < t.data.length) {
			int to = Math.min(t.data.length, from + seed.chunkSize);
			c.setData(Arrays.copyOfRange(t.data, from, to));
			c.setOffset((long) to - 1);
			c.setEndFile(to >= t.size);
		} else {
			c.setEndFile(from >= t.size);
		}
		if (Boolean.TRUE.equals(c.getEndFile())) {
			transfers.remove(requestId);
		}
		resp.setFileContent(c);
		return resp;
	}

	/** The text of the document a "contentid" filter names. */
	private Object preview(BackendStub.StubRequest req) throws IOException {
		CVSearchFilter in = req.message();
		for (SearchFilter sf : in.getFilters()) {
			for (BackedUpFile f : seed.files) {
				if ("contentid".equalsIgnoreCase(sf.getField()) && f.guid.equals(sf.getValue())) {
					if (f.directory || image(f) != null) {
						return "Preview not available for " + name(f.path);
					}
					return new String(bytes(f), StandardCharsets.UTF_8);
				}
			}
		}
		return "PREVIEW_CV_ERROR_NOT_FOUND";
	}

	/** An image document's thumbnail (at most 16 pixels wide), or the image itself with getFullImage=true. */
	private Object thumbnail(BackendStub.StubRequest req) throws IOException {
		String docId = req.query.get("docid");
		for (BackedUpFile f : seed.files) {
			if (f.guid.equals(docId) && String.valueOf(f.afId).equals(req.query.get("afid"))) {
				BufferedImage img = image(f);
				if (img == null) {
					return new byte[0];
				}
				if ("true".equals(req.query.get("getFullImage"))) {
					return new BackendStub.Reply(200, "image/png", bytes(f));
				}
				int w = Math.min(16, img.getWidth());
				int h = Math.max(1, img.getHeight() * w / img.getWidth());
				BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				small.createGraphics().drawImage(img, 0, 0, w, h, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(small, "png", out);
				return new BackendStub.Reply(200, "image/png", out.toByteArray());
			}
		}
		return BackendStub.Reply.error(404, "No document " + docId);
	}

	private EJobStatus jobStatus(Search s) {
		EJobStatus st = EJobStatus.Completed;
		for (BackedUpFile f : s.files) {
			ERestoreStatus fs = status(f);
			if (fs == ERestoreStatus.Failed) {
				return EJobStatus.Failed;
			}
			if (fs != ERestoreStatus.Restore_completed && fs != ERestoreStatus.Ready_to_be_viewed) {
				st = EJobStatus.Running;
			}
		}
		return st;
	}

	/** A file's restore state: from the seed, or from the restore job that took it (running for restoreMillis). */
	private ERestoreStatus status(BackedUpFile f) {
		if (f.restored) {
			return ERestoreStatus.Ready_to_be_viewed;
		}
		Long started = restoreStarted.get(f.id);
		if (started == null) {
			return ERestoreStatus.Not_submitted;
		}
		if (System.currentTimeMillis() - started < seed.restoreMillis) {
			return ERestoreStatus.Submitted;
		}
		return f.mediaUnreadable ? ERestoreStatus.Failed : ERestoreStatus.Restore_completed;
	}

	private byte[] zip(Search s) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (BackedUpFile f : s.files) {
				BackedUpFile parent = s.selected.stream().filter(p -> p.directory && f.path.startsWith(p.path + "\\")).findFirst().orElse(null);
				zip.putNextEntry(new ZipEntry(parent == null ? name(f.path) : name(parent.path) + "/" + f.path.substring(parent.path.length() + 1).replace('\\', '/')));
				zip.write(bytes(f));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static String param(OpenFileReq in, eOpenFileParams p) {
		for (CommonDataItem d : in.getFileParams()) {
			if (d.getId() != null && d.getId() == p.getEnumValue()) {
				return d.getName();
			}
		}
		return null;
	}

	private static OpenFileResp openError(OpenFileResp resp, String message) {
		Error e = new Error();
		e.setErrorCode(5);
		e.setErrLogMessage(message);
		resp.getErrList().add(e);
		return resp;
	}

	private BackedUpFile byPath(String path) {
		return seed.files.stream().filter(f -> f.path.equals(path)).findFirst().orElse(null);
	}

	private byte[] bytes(BackedUpFile f) throws IOException {
		return Files.readAllBytes(stub.data().file(f.content));
	}

	private BufferedImage image(BackedUpFile f) throws IOException {
		return f.content == null ? null : ImageIO.read(new ByteArrayInputStream(bytes(f)));
	}

	private static String name(String path) {
		return path.substring(path.lastIndexOf('\\') + 1);
	}

	private static String decode(String b64) {
		return b64 == null ? "" : new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8);
	}
}
