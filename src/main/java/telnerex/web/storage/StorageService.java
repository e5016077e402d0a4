package telnerex.web.storage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import telnerex.msgs.web.App.CreateStoragePolicyReq;
import telnerex.msgs.web.App.IdName;
import telnerex.msgs.web.App.MediaAgentListResp;
import telnerex.msgs.web.App.StoragePolicyInfoResp;
import telnerex.msgs.web.App.StoragePolicyListResp;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.CVGui.SetSmartMAStateManagementReq;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;
import telnerex.msgs.web.EVGui.GetLibraryInfoWCResp;
import telnerex.msgs.web.EVGui.GetMountPathsResp;
import telnerex.msgs.web.EVGui.MountPathInfo;
import telnerex.msgs.web.EVGui.StorageLibraryInfo;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;

/**
 * Libraries, mount paths, media agents, storage policies, index servers and Smart MA associations, read and written
 * on the backend through the server broker. A GenericResp reply with a non-zero error code becomes a ServerException.
 */
public class StorageService {
	private static Logger logger = LoggerFactory.getLogger(StorageService.class);

	@Inject
	private ServerBroker serverBroker;

	/** Creates a disk library with its first mount path; returns the new library's id. */
	public String addLibrary(StorageLibraryInfo lib) {
		StorageLibraryInfo created = send(RequestObject.post("/Library", lib));
		logger.debug("created library {} with id {}", lib.getLibraryName(), created.getLibraryId());
		return String.valueOf(created.getLibraryId());
	}

	/** Adds a mount path to the library named in lib; returns the new mount path's id. */
	public String addMountPath(StorageLibraryInfo lib) {
		StorageLibraryInfo created = send(RequestObject.post("/MountPath", lib));
		return String.valueOf(created.getMountPathId());
	}

	public void editMountPath(StorageLibraryInfo lib, String newMountPath, String loginName, String password) {
		lib.setMountPath(newMountPath);
		lib.setLoginName(loginName);
		lib.setPassword(password.getBytes(StandardCharsets.UTF_8));
		send(RequestObject.put("/MountPath/" + lib.getMountPathId(), lib));
	}

	/** Deletes the mount path given by its id, or else by its library's name and its path. */
	public void deleteMountPath(StorageLibraryInfo lib) {
		RequestObject req = RequestObject.delete("/MountPath");
		if (lib.getMountPathId() != null) {
			req.addParam("mountPathId", String.valueOf(lib.getMountPathId()));
		}
		req.addParam("libraryName", lib.getLibraryName());
		req.addParam("mountPath", lib.getMountPath());
		send(req);
	}

	public GetLibraryInfoWCResp getLibrary(int libraryId) {
		return send(RequestObject.get("/Library/" + libraryId));
	}

	public void deleteLibrary(StorageLibraryInfo lib) {
		RequestObject req = RequestObject.delete("/Library/" + lib.getLibraryId());
		req.addParam("mediaAgentId", String.valueOf(lib.getMediaAgentId()));
		send(req);
	}

	public void editLibrary(StorageLibraryInfo lib, String newLibraryName) {
		lib.setLibraryName(newLibraryName);
		send(RequestObject.put("/Library/" + lib.getLibraryId(), lib));
	}

	/** The mount paths of the library with this id, or of all libraries when it is null. */
	public List<MountPathInfo> getAllMountPaths(Integer libraryId) {
		RequestObject req = RequestObject.get("/MountPath");
		if (libraryId != null) {
			req.addParam("libraryId", String.valueOf(libraryId));
		}
		GetMountPathsResp resp = send(req);
		return resp.getMountPathList();
	}

	/** The library's mount paths and its media agent. */
	public GetMountPathsResp getMountPaths(IdName library) {
		return send(RequestObject.get("/Library/" + library.getId() + "/MountPath"));
	}

	public void createStoragePolicy(int retainBackupDataForDays, int libraryId, int mediaAgentId) {
		ClientEntity ma = new ClientEntity();
		ma.setClientId(mediaAgentId);
		createStoragePolicy(retainBackupDataForDays, libraryId, ma);
	}

	/** Creates a storage policy on the library's own media agent; returns the new policy's id. */
	public int createStoragePolicy(Integer retention, Integer libraryId) {
		IdName lib = new IdName();
		lib.setId(libraryId);
		return createStoragePolicy(retention, libraryId, getMountPaths(lib).getMediaAgent());
	}

	private int createStoragePolicy(Integer retention, Integer libraryId, ClientEntity mediaAgent) {
		CreateStoragePolicyReq req = new CreateStoragePolicyReq();
		req.setRetainBackupDataForDays(retention);
		req.getLibrary().setLibraryId(libraryId);
		req.setMediaAgent(mediaAgent);
		StoragePolicyEntity sp = send(RequestObject.post("/StoragePolicy", req));
		logger.debug("created storage policy {}", sp.getStoragePolicyName());
		return sp.getStoragePolicyId();
	}

	public StoragePolicyInfoResp getStoragePolicyDetails(int spId) {
		return send(RequestObject.get("/StoragePolicy/" + spId));
	}

	public StoragePolicyInfoResp getStoragePolicyDetailsForEntity(String entityType, Integer entityId) {
		RequestObject req = RequestObject.get("/StoragePolicy/ForEntity");
		req.addParam("entityType", entityType);
		req.addParam("entityId", String.valueOf(entityId));
		return send(req);
	}

	/** The media agents that host an index server. */
	public List<ClientEntity> getIndexServers() {
		MediaAgentListResp resp = send(RequestObject.get("/MediaAgent/IndexServer"));
		return resp.getMediaAgents();
	}

	public List<StoragePolicyEntity> getAllStoragePoliciesList() {
		StoragePolicyListResp resp = send(RequestObject.get("/StoragePolicy"));
		return resp.getPolicies();
	}

	/** True when the backend took the new Smart MA state and association list. */
	public Boolean updateSmartMAAssociations(SetSmartMAStateManagementReq req) {
		GenericResp resp = serverBroker.getResponse(RequestObject.post("qcommand/qoperation execute", req), GenericResp.class);
		if (resp.getErrorCode() != null && resp.getErrorCode() != 0) {
			logger.error("Smart MA update failed: {}", resp.getErrorString());
			return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private <T> T send(RequestObject req) {
		Object resp = serverBroker.getResponse(req, Object.class);
		if (resp instanceof GenericResp) {
			GenericResp err = (GenericResp) resp;
			if (err.getErrorCode() != null && err.getErrorCode() != 0) {
				throw new ServerException(err.getErrorCode(), err.getErrorString(), true);
			}
		}
		return (T) resp;
	}
}
