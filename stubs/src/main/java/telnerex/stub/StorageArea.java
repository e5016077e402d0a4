/* Part of the backend stand-in: libraries, mount paths, media agents, storage policies, index servers and Smart MA associations (storage.json). */
package telnerex.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import telnerex.msgs.web.App.CreateStoragePolicyReq;
import telnerex.msgs.web.App.MediaAgentListResp;
import telnerex.msgs.web.App.StoragePolicyCopyInfo;
import telnerex.msgs.web.App.StoragePolicyInfoResp;
import telnerex.msgs.web.App.StoragePolicyListResp;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.CVGui.SetSmartMAStateManagementReq;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.LibraryEntity;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;
import telnerex.msgs.web.EVGui.GetLibraryInfoWCResp;
import telnerex.msgs.web.EVGui.GetMountPathsResp;
import telnerex.msgs.web.EVGui.MountPathInfo;
import telnerex.msgs.web.EVGui.StorageLibraryInfo;

public class StorageArea {
	static class MediaAgent {
		int clientId;
		String clientName;
		boolean indexServer;
	}

	static class MountPath {
		int mountPathId;
		String path;
		int mediaAgentId;
		String loginName;
		String password;
	}

	static class Library {
		int libraryId;
		String libraryName;
		int mediaAgentId;
		List<MountPath> mountPaths = new ArrayList<>();
	}

	static class Copy {
		int copyId;
		String copyName;
		int libraryId;
		int mediaAgentId;
		int retainBackupDataForDays;
	}

	static class Policy {
		int storagePolicyId;
		String storagePolicyName;
		List<Copy> copies = new ArrayList<>();
	}

	static class Entity {
		String entityType;
		int entityId;
		int storagePolicyId;
	}

	static class Seed {
		List<MediaAgent> mediaAgents;
		List<Library> libraries;
		List<Policy> storagePolicies;
		List<Entity> entities;
	}

	private static final Map<BackendStub, StorageArea> AREAS = new WeakHashMap<>();

	private final Seed s;
	/** Smart MA state by entity ("CLIENT_ENTITY:2"), as the last OVERWRITE left it. */
	private final Map<String, Boolean> smartMA = new LinkedHashMap<>();
	private int nextId = 100;

	private StorageArea(Seed s) {
		this.s = s;
	}

	/** The Smart MA state by entity that this stand-in keeps. */
	public static Map<String, Boolean> smartMA(BackendStub stub) {
		return AREAS.get(stub).smartMA;
	}

	static void register(BackendStub stub) {
		StorageArea a = new StorageArea(stub.data().load("storage.json", Seed.class));
		AREAS.put(stub, a);
		stub.route("POST", "/Library", req -> a.addLibrary(req.message()));
		stub.route("GET", "/Library/(\\d+)", req -> guarded(() -> a.libraryInfo(a.library(req.group(1)))));
		stub.route("PUT", "/Library/(\\d+)", req -> a.renameLibrary(req.group(1), req.message()));
		stub.route("DELETE", "/Library/(\\d+)", req -> a.deleteLibrary(req.group(1)));
		stub.route("GET", "/Library/(\\d+)/MountPath", req -> guarded(() -> a.mountPaths(a.library(req.group(1)), true)));
		stub.route("GET", "/MountPath", req -> guarded(() -> a.mountPaths(req.query.containsKey("libraryId") ? a.library(req.query.get("libraryId")) : null, false)));
		stub.route("POST", "/MountPath", req -> a.addMountPath(req.message()));
		stub.route("PUT", "/MountPath/(\\d+)", req -> a.editMountPath(Integer.parseInt(req.group(1)), req.message()));
		stub.route("DELETE", "/MountPath", req -> a.deleteMountPath(req.query));
		stub.route("GET", "/MediaAgent/IndexServer", req -> a.indexServers());
		stub.route("POST", "/StoragePolicy", req -> a.createPolicy(req.message()));
		stub.route("GET", "/StoragePolicy", req -> a.policies());
		stub.route("GET", "/StoragePolicy/(\\d+)", req -> guarded(() -> a.policyInfo(a.policy(Integer.parseInt(req.group(1))))));
		stub.route("GET", "/StoragePolicy/ForEntity", req -> a.policyForEntity(req.query.get("entityType"), req.query.get("entityId")));
		stub.qoperation("CVGui_SetSmartMAStateManagementReq", req -> a.setSmartMA(req.message()));
	}

	/** Thrown by a lookup or check; answered as a GenericResp with its code. */
	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static Object guarded(Callable<Object> work) throws Exception {
		try {
			return work.call();
		} catch (Refused e) {
			return resp(e.code, e.getMessage());
		}
	}

	private static GenericResp resp(int code, String message) {
		GenericResp r = new GenericResp();
		r.setErrorCode(code);
		r.setErrorString(message);
		return r;
	}

	private Library library(String id) {
		return s.libraries.stream().filter(l -> l.libraryId == Integer.parseInt(id)).findFirst()
				.orElseThrow(() -> new Refused(2, "Library not found: " + id));
	}

	private MediaAgent mediaAgent(Integer id) {
		return s.mediaAgents.stream().filter(m -> id != null && m.clientId == id).findFirst()
				.orElseThrow(() -> new Refused(3, "Media agent not found: " + id));
	}

	private Policy policy(int id) {
		return s.storagePolicies.stream().filter(p -> p.storagePolicyId == id).findFirst()
				.orElseThrow(() -> new Refused(2, "Storage policy not found: " + id));
	}

	private void checkNewName(String name) {
		if (name == null || name.isBlank()) {
			throw new Refused(1, "Library name is empty");
		}
		if (s.libraries.stream().anyMatch(l -> l.libraryName.equalsIgnoreCase(name))) {
			throw new Refused(1, "Library already exists: " + name);
		}
	}

	private MountPath newMountPath(Library lib, StorageLibraryInfo info) {
		if (info.getMountPath() == null || info.getMountPath().isBlank()) {
			throw new Refused(1, "Mount path is empty");
		}
		if (lib != null && lib.mountPaths.stream().anyMatch(m -> m.path.equals(info.getMountPath()))) {
			throw new Refused(1, "Mount path already in library: " + info.getMountPath());
		}
		MountPath mp = new MountPath();
		mp.mountPathId = nextId++;
		mp.path = info.getMountPath();
		mp.mediaAgentId = mediaAgent(info.getMediaAgentId()).clientId;
		mp.loginName = info.getLoginName();
		mp.password = info.getPassword() == null ? "" : new String(info.getPassword(), StandardCharsets.UTF_8);
		return mp;
	}

	private Object addLibrary(StorageLibraryInfo info) throws Exception {
		return guarded(() -> {
			checkNewName(info.getLibraryName());
			Library lib = new Library();
			MountPath mp = newMountPath(null, info);
			lib.libraryId = nextId++;
			lib.libraryName = info.getLibraryName();
			lib.mediaAgentId = mp.mediaAgentId;
			lib.mountPaths.add(mp);
			s.libraries.add(lib);
			return ids(lib, mp);
		});
	}

	private static StorageLibraryInfo ids(Library lib, MountPath mp) {
		StorageLibraryInfo out = new StorageLibraryInfo();
		out.setLibraryId(lib.libraryId);
		out.setLibraryName(lib.libraryName);
		out.setMountPathId(mp.mountPathId);
		out.setMountPath(mp.path);
		return out;
	}

	private Object addMountPath(StorageLibraryInfo info) throws Exception {
		return guarded(() -> {
			Library lib = s.libraries.stream().filter(l -> l.libraryName.equalsIgnoreCase(info.getLibraryName())).findFirst()
					.orElseThrow(() -> new Refused(2, "Library not found: " + info.getLibraryName()));
			MountPath mp = newMountPath(lib, info);
			lib.mountPaths.add(mp);
			return ids(lib, mp);
		});
	}

	private Object editMountPath(int id, StorageLibraryInfo info) throws Exception {
		return guarded(() -> {
			for (Library lib : s.libraries) {
				for (MountPath mp : lib.mountPaths) {
					if (mp.mountPathId == id) {
						MountPath changed = newMountPath(null, info);
						mp.path = changed.path;
						mp.mediaAgentId = changed.mediaAgentId;
						mp.loginName = changed.loginName;
						mp.password = changed.password;
						return resp(0, "");
					}
				}
			}
			throw new Refused(2, "Mount path not found: " + id);
		});
	}

	private Object deleteMountPath(Map<String, String> q) throws Exception {
		return guarded(() -> {
			for (Library lib : s.libraries) {
				boolean hit = lib.mountPaths.removeIf(mp -> q.containsKey("mountPathId")
						? mp.mountPathId == Integer.parseInt(q.get("mountPathId"))
						: lib.libraryName.equalsIgnoreCase(q.get("libraryName")) && mp.path.equals(q.get("mountPath")));
				if (hit) {
					return resp(0, "");
				}
			}
			throw new Refused(2, "Mount path not found");
		});
	}

	private Object libraryInfo(Library lib) {
		GetLibraryInfoWCResp r = new GetLibraryInfoWCResp();
		r.getLibraryInfo().setLibrary(entity(lib));
		r.getLibraryInfo().getMagLibSummary().setNumOfMountPath(lib.mountPaths.size());
		return r;
	}

	private static LibraryEntity entity(Library lib) {
		LibraryEntity e = new LibraryEntity();
		e.setLibraryId(lib.libraryId);
		e.setLibraryName(lib.libraryName);
		return e;
	}

	private ClientEntity client(int mediaAgentId) {
		MediaAgent ma = mediaAgent(mediaAgentId);
		ClientEntity c = new ClientEntity();
		c.setClientId(ma.clientId);
		c.setClientName(ma.clientName);
		return c;
	}

	private Object renameLibrary(String id, StorageLibraryInfo info) throws Exception {
		return guarded(() -> {
			Library lib = library(id);
			checkNewName(info.getLibraryName());
			lib.libraryName = info.getLibraryName();
			return resp(0, "");
		});
	}

	private Object deleteLibrary(String id) throws Exception {
		return guarded(() -> {
			s.libraries.remove(library(id));
			return resp(0, "");
		});
	}

	private Object mountPaths(Library only, boolean withMediaAgent) {
		GetMountPathsResp r = new GetMountPathsResp();
		if (withMediaAgent) {
			r.setMediaAgent(client(only.mediaAgentId));
		}
		for (Library lib : s.libraries) {
			if (only != null && only != lib) {
				continue;
			}
			for (MountPath mp : lib.mountPaths) {
				MountPathInfo info = new MountPathInfo();
				info.getMountPath().setId(mp.mountPathId);
				info.getMountPath().setName(mp.path);
				info.setLibraryEntity(entity(lib));
				info.setMediaAgent(client(mp.mediaAgentId));
				info.setLoginName(mp.loginName);
				r.getMountPathList().add(info);
			}
		}
		return r;
	}

	private Object indexServers() {
		MediaAgentListResp r = new MediaAgentListResp();
		s.mediaAgents.stream().filter(m -> m.indexServer).forEach(m -> r.getMediaAgents().add(client(m.clientId)));
		return r;
	}

	private Object createPolicy(CreateStoragePolicyReq req) throws Exception {
		return guarded(() -> {
			Library lib = library(String.valueOf(req.getLibrary().getLibraryId()));
			Copy copy = new Copy();
			copy.copyId = nextId++;
			copy.copyName = "Primary";
			copy.libraryId = lib.libraryId;
			copy.mediaAgentId = mediaAgent(req.getMediaAgent().getClientId()).clientId;
			copy.retainBackupDataForDays = req.getRetainBackupDataForDays();
			Policy p = new Policy();
			p.storagePolicyId = nextId++;
			String name = lib.libraryName + "_" + copy.retainBackupDataForDays + "days";
			p.storagePolicyName = name;
			for (int n = 2; s.storagePolicies.stream().anyMatch(o -> o.storagePolicyName.equalsIgnoreCase(p.storagePolicyName)); n++) {
				p.storagePolicyName = name + "_" + n;
			}
			p.copies.add(copy);
			s.storagePolicies.add(p);
			return policyEntity(p);
		});
	}

	private static StoragePolicyEntity policyEntity(Policy p) {
		StoragePolicyEntity e = new StoragePolicyEntity();
		e.setStoragePolicyId(p.storagePolicyId);
		e.setStoragePolicyName(p.storagePolicyName);
		return e;
	}

	private Object policies() {
		StoragePolicyListResp r = new StoragePolicyListResp();
		s.storagePolicies.forEach(p -> r.getPolicies().add(policyEntity(p)));
		return r;
	}

	private Object policyInfo(Policy p) {
		StoragePolicyInfoResp r = new StoragePolicyInfoResp();
		r.setStoragePolicy(policyEntity(p));
		for (Copy c : p.copies) {
			StoragePolicyCopyInfo info = new StoragePolicyCopyInfo();
			info.setCopyId(c.copyId);
			info.setCopyName(c.copyName);
			info.getLibrary().setLibraryId(c.libraryId);
			s.libraries.stream().filter(l -> l.libraryId == c.libraryId).findFirst().ifPresent(l -> info.setLibrary(entity(l)));
			info.setMediaAgent(client(c.mediaAgentId));
			info.setRetainBackupDataForDays(c.retainBackupDataForDays);
			r.getCopies().add(info);
		}
		return r;
	}

	private Object policyForEntity(String type, String id) throws Exception {
		return guarded(() -> {
			Entity e = s.entities.stream().filter(x -> x.entityType.equals(type) && String.valueOf(x.entityId).equals(id)).findFirst()
					.orElseThrow(() -> new Refused(2, "No storage policy associated with " + type + " " + id));
			return policyInfo(policy(e.storagePolicyId));
		});
	}

	private String key(GenericEntity e) {
		Integer id = e.get_type_() == EntityType.CLIENT_ENTITY ? e.getClientId()
				: e.get_type_() == EntityType.SUBCLIENT_ENTITY ? e.getSubclientId() : null;
		String key = e.get_type_() + ":" + id;
		boolean known = s.entities.stream().anyMatch(x -> key.equals(x.entityType + ":" + x.entityId))
				|| e.get_type_() == EntityType.CLIENT_ENTITY && s.mediaAgents.stream().anyMatch(m -> id != null && m.clientId == id);
		if (!known) {
			throw new Refused(2, "Entity not found: " + key);
		}
		return key;
	}

	private Object setSmartMA(SetSmartMAStateManagementReq req) throws Exception {
		return guarded(() -> {
			Map<String, Boolean> next = new LinkedHashMap<>();
			for (GenericEntity e : req.getEntities().getAssociations()) {
				next.put(key(e), req.getEnabled());
			}
			smartMA.clear();
			smartMA.putAll(next);
			return resp(0, "");
		});
	}
}
