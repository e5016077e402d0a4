/*
 * Maps storage-related web requests onto the injected StorageService and returns either plain
 * status text or serialized objects. Add, edit and delete handlers for mount paths copy request
 * parameters into a StorageLibraryInfo before calling the service. Deleting a library's last mount
 * path chains into library deletion. Library delete and rename first resolve the library's media
 * agent through getLibraryMediaAgent. getLibraries groups every mount path under a library tree
 * node, and the remaining handlers pass requests through to the service or the storage policy tree
 * utilities.
 */
package telnerex.web.vsa.storage;

import static telnerex.web.core.RequestMethod.GET;
import static telnerex.web.core.RequestMethod.POST;

import telnerex.msgs.web.App.IdName;
import telnerex.msgs.web.App.StoragePolicyInfoResp;
import telnerex.msgs.web.CVGui.CommCellTreeNode;
import telnerex.msgs.web.CVGui.ListOperationType;
import telnerex.msgs.web.CVGui.SetSmartMAStateManagementReq;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.LibraryEntity;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;
import telnerex.msgs.web.EVGui.GetLibraryInfoWCResp;
import telnerex.msgs.web.EVGui.MountPathInfo;
import telnerex.msgs.web.EVGui.StorageLibraryInfo;
import telnerex.web.commonForAllAgents.model.EntitySelectionTreeNode;
import telnerex.web.commonForAllAgents.utils.StoragePolicySelectionTreeUtils;
import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.ReqParamObject;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.ann.RespBody.ContentType;
import telnerex.web.machineBrowse.TreeNode;
import telnerex.web.storage.StorageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MultiRequestHandler
public class StorageController {

	/**
	 * Every handler delegates to this service, so none of them work until injection has set it.
	 */
	@Inject
	private StorageService storageService;
	private static Logger logger = LoggerFactory.getLogger(StorageController.class);

	
	/**
	 * The action parameter picks the operation, and the same StorageLibraryInfo is built for both
	 * choices.
	 */
	@RequestHandlerMethod(url = "addMountPathOrLibrary.do", requestMethod = POST)
	@RespBody(contentType = ContentType.PLAIN)
	public String addMountPath(@ReqParam String mountPath, @ReqParam(required = false, defaultVal = "") String loginName,
			@ReqParam(required = false, defaultVal = "") String password, @ReqParam String libraryName,
			@ReqParam String action, @ReqParam(required = false, defaultVal = "") String mountPathId,
			@ReqParam(required = false, defaultVal = "2") int mediaAgentId, @ReqParam String mediaAgentName) {

		StorageLibraryInfo lib = new StorageLibraryInfo();
		lib.setLibraryName(libraryName);
		lib.setMountPath(mountPath);
		lib.setMediaAgentId(mediaAgentId);
		lib.setMediaAgentName(mediaAgentName);
		// The mount path id is optional, and its default empty string leaves the id unset; any
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		if(!mountPathId.isEmpty())
			lib.setMountPathId(Integer.parseInt(mountPathId));
		lib.setLoginName(loginName);
		// The no-argument getBytes encodes the password with the platform default charset, and an
		// omitted password becomes an empty array.
		lib.setPassword(password.getBytes());

		// Matching ignores case, so "NEWLIB" also creates a library.
		if (action.equalsIgnoreCase("newlib"))
			return storageService.addLibrary(lib);
		else if(action.equalsIgnoreCase("addMP"))
			return storageService.addMountPath(lib);

		// Any other action returns an empty string without calling the service.
		return "";
		
	}

	   /**
	    * The library info carries the old path and id so the service can locate the mount path,
	    * while the new path and credentials go as separate arguments.
	    */
	   @RequestHandlerMethod(url = "editMountPath.do", requestMethod = POST)
	    @RespBody(contentType = ContentType.PLAIN)
	    public String editMountPath(@ReqParam String libraryName, @ReqParam String oldMountPath,
				@ReqParam String oldMountPathId, @ReqParam String newMountPath,@ReqParam(required = false, defaultVal = "") String loginName,
	    		@ReqParam(required = false, defaultVal = "") String password, @ReqParam(required = false, defaultVal = "2") int oldMediaAgentId,
				@ReqParam(required = false, defaultVal = "2") int newMediaAgentId) {

	        StorageLibraryInfo lib = new StorageLibraryInfo();
	        lib.setLibraryName(libraryName);
	        lib.setMountPath(oldMountPath);
			// oldMountPathId is required here and is parsed without a check, so a non-numeric
			// value throws NumberFormatException.
			lib.setMountPathId(Integer.parseInt(oldMountPathId));
			// The new media agent id goes on the request.
			lib.setMediaAgentId(newMediaAgentId);
	        storageService.editMountPath(lib, newMountPath, loginName, password);
	        // The same text is returned whatever the service did.
	        return "MountPath Edited";
	    }
	
	/**
	 * Only the "delMP" action deletes anything; for any other action the method still returns
	 * "MountPath Deleted".
	 */
	@RequestHandlerMethod(url = "deleteMountPath.do", requestMethod = POST)
	@RespBody(contentType = ContentType.PLAIN)
	public String deleteStorage(@ReqParam(required = false, defaultVal = "") String mountPath, 
			@ReqParam int libraryId, @ReqParam String libraryName, 
			@ReqParam String action, @ReqParam(required = false, defaultVal = "") String mountPathId, @ReqParam(required = false, defaultVal = "2") int mediaAgentId) {

		StorageLibraryInfo lib = new StorageLibraryInfo();
		lib.setLibraryName(libraryName);
		lib.setMountPath(mountPath);
		lib.setMediaAgentId(mediaAgentId);
		if(!mountPathId.isEmpty())
			lib.setMountPathId(Integer.parseInt(mountPathId));
		
		if(action.equalsIgnoreCase("delMP")) {
			storageService.deleteMountPath(lib);
			
			// The library is re-read after the deletion so that its mount path count no longer
			// includes the removed path; libraryId must name the library the path belonged to.
			GetLibraryInfoWCResp library = storageService.getLibrary(libraryId);
			Integer numOfMountPath = library.getLibraryInfo().getMagLibSummary().getNumOfMountPath();
			
			// remove the library once its last mount path is gone
			if(numOfMountPath == 0) {
				// This is a direct Java call to the two-argument overload, using the name and id
				// from the fresh library info rather than the request values.
				deleteStorage(library.getLibraryInfo().getLibrary().getLibraryName(), library.getLibraryInfo().getLibrary().getLibraryId());
			}
		}
			
		return "MountPath Deleted";
	}
	
	/**
	 * The caller supplies only the name and id; the media agent comes from a lookup.
	 */
	@RequestHandlerMethod(url = "deleteLibrary.do", requestMethod = POST)
	@RespBody(contentType = ContentType.PLAIN)
	public String deleteStorage(@ReqParam String libraryName, @ReqParam int libraryId
			) {

		StorageLibraryInfo lib = new StorageLibraryInfo();

		lib.setLibraryName(libraryName);
		lib.setLibraryId(libraryId);
		// getLibraryMediaAgent returns a one-element list, so get(0) is the media agent of the
		// library's mount paths.
		lib.setMediaAgentId(getLibraryMediaAgent(libraryId).get(0).getId());



		storageService.deleteLibrary(lib);

		return "Library Deleted";
	}

	/**
	 * libraryName is the current name used to identify the library, and newLibraryName travels as
	 * a separate argument.
	 */
	@RequestHandlerMethod(url = "renameLibrary.do", requestMethod = POST)
	@RespBody(contentType = ContentType.PLAIN)
	public String renameStorage(@ReqParam String newLibraryName, @ReqParam int libraryId, @ReqParam String libraryName
	) {

		StorageLibraryInfo lib = new StorageLibraryInfo();

		lib.setLibraryId(libraryId);
		lib.setLibraryName(libraryName);
		// The media agent is resolved the same way as for library deletion.
		lib.setMediaAgentId(getLibraryMediaAgent(libraryId).get(0).getId());

		storageService.editLibrary(lib, newLibraryName);

		return "Library Renamed";
	}

	/**
	 * <p> To get list of Libraries and mount Paths along with name and options</p>
	 * @return unique Set of Library trees with mount paths
	 */
    @RequestHandlerMethod(url = "getStorage.do", requestMethod = GET)
    @RespBody
    public Set<TreeNode> getLibraries() {

    	// Passes null as the service argument and turns each returned mount path into a child of
    	// its library node.
    	List<MountPathInfo> mPaths = storageService.getAllMountPaths(null);
    	// Grouping depends on TreeNode equality, so nodes built from the same library id and name
    	// must compare equal; otherwise each mount path gets its own library node.
    	Map<TreeNode, List<TreeNode>> libraries = new HashMap<TreeNode, List<TreeNode>>();
    	for(MountPathInfo path : mPaths) {
    		TreeNode mpNode = new TreeNode(path.getMountPath().getId()+"", path.getMountPath().getName());
    		LibraryEntity lib = path.getLibraryEntity();
    		TreeNode libNode = new TreeNode(String.valueOf(lib.getLibraryId()), lib.getLibraryName());
    		List<TreeNode> children;
    		if(libraries.containsKey(libNode))
    			children = libraries.get(libNode);
    		else
    			children = new ArrayList<TreeNode>();
    		// The full MountPathInfo is attached so that the client receives all path details, not
    		// just the id and name.
    		mpNode.setExtras(path);
    		children.add(mpNode);
    		libNode.setChildren(children);
    		// For a key that is already present, HashMap.put keeps the first key node and stores
    		// the same list again. The node built in this pass is dropped, and paths added later
    		// reach the returned node only through the list passed to its setChildren.
    		libraries.put(libNode, children);
    	}

    	// The returned keys are a view backed by the map, one per library found.
    	return libraries.keySet();
    }

    @RequestHandlerMethod(url = "getLibMA.do", requestMethod = GET)
    @RespBody
    public List<IdName> getLibraryMediaAgent(@ReqParam int libraryId) {

		// Only the id is filled in, because the mount path lookup is keyed by library.
		IdName lib = new IdName();
		lib.setId(libraryId);
		// The media agent is taken from the library's mount path response, so the result always
		// holds exactly one entry.
		ClientEntity  ce = storageService.getMountPaths(lib).getMediaAgent();
		IdName idName = new IdName();
		idName.setId(ce.getClientId());
		idName.setName(ce.getClientName());

		// Arrays.asList gives a fixed-size list.
		return Arrays.asList(idName);
    }

    @RequestHandlerMethod(url = "addStoragePolicy.do", requestMethod = GET)
	@RespBody
	public String addStoragePolicy(@ReqParam int libraryId, @ReqParam int retainBackupDataForDays, @ReqParam int mediaAgentId) {
		// The service expects retention days first, then the library id, then the media agent id.
		storageService.createStoragePolicy(retainBackupDataForDays, libraryId, mediaAgentId);
		return "Storage Policy Added";
	}

	@RequestHandlerMethod(url = "storagePolicyDetails.do", requestMethod = GET)
	@RespBody
	public StoragePolicyInfoResp getStoragePolicy(@ReqParam int spId) {
		return storageService.getStoragePolicyDetails(spId);

	}

	@RequestHandlerMethod(url = "getRetentionPeriod.do", requestMethod = GET)
	@RespBody
	public List<String> getRetentionPeriod() {
		// The retention choices are fixed strings, 30, 60 and 90, returned without a service call.
		List<String> retionPeriods = new ArrayList<String>();
		retionPeriods.add("30");
		retionPeriods.add("60");
		retionPeriods.add("90");
		return retionPeriods;

	}
	
	/**
	 * <p>To get MA list having index server</p>
	 * @return MA list having index server
	 */
	@RequestHandlerMethod(url = "maListWithIndexServer.do", requestMethod = GET)
    @RespBody
    public List<ClientEntity> getIndexServers() {
		return storageService.getIndexServers();
	}

	/**
	 * <p>
	 * To get all available storage policies
	 * </p>
	 *
	 * @return List of storage policy objects
	 */
	@RequestHandlerMethod(url = "getStoragePoliciesList.do", requestMethod = GET)
	@RespBody
	public List<StoragePolicyEntity> loadStoragePolicies() {
		return storageService.getAllStoragePoliciesList();
	}

	/**
	 * <p>
	 * To get tree for storage policies
	 * </p>
	 *
	 * @return storage policies tree nodes list
	 */
	@RequestHandlerMethod(url = "getStoragePolicySelectionTree.do", requestMethod = GET)
	@RespBody
	public ArrayList<EntitySelectionTreeNode> getStoragePolicySelectionTree(final HttpServletRequest req) {
		// The request locale is passed so the tree is built for the caller's locale.
		return StoragePolicySelectionTreeUtils.createStoragePolicySelectionTree(req.getLocale());
	}

	/**
	 * <p>
	 * To get tree policies related to agent policies
	 * </p>
	 *
	 * @param entityType
	 *            type of entity
	 * @param storagePolicyId
	 *            selected storage policy id
	 * @return tree with storage policies
	 */
	@RequestHandlerMethod(url = "populateStoragePolicyTree.do", requestMethod = GET)
	@RespBody
	public ArrayList<EntitySelectionTreeNode> populateStoragePolicyTree(@ReqParam() final String entityType,
	                                                                    @ReqParam(required = false) final Integer storagePolicyId) {

		// EntityType.valueOf matches the exact constant name and throws IllegalArgumentException
		// for any other text; storagePolicyId may be null because it is optional.
		return StoragePolicySelectionTreeUtils.populateStoragePolicyTree(EntityType.valueOf(entityType), storagePolicyId);
	}

	/**
	 * <p>
	 *     To update SmartMA Associations
	 * </p>
	 * @param enabled Boolean requiring if the feature to be enabled or disabled
	 * @param associations List of objects for which SMartMA is to be enabled or disabled for
	 */
	@RequestHandlerMethod(url = "updateSmartMAAssociations.do", requestMethod = POST)
	@RespBody(contentType = ContentType.PLAIN)
	public Boolean updateSmartMAAssociations(final @ReqParam Boolean enabled,
	                                         final @ReqParamObject(
			                                         objectType = ReqParamObject.ObjectType.JSON) List<GenericEntity> associations) {
			SetSmartMAStateManagementReq setSmartMAStateManagementReq = new SetSmartMAStateManagementReq();
			setSmartMAStateManagementReq.setEnabled(enabled);
			CommCellTreeNode entities = new CommCellTreeNode();
			for(GenericEntity entity : associations){
				// Each entity's type is set in place from its type name, and an unknown name
				// throws IllegalArgumentException before the service is called.
				entity.set_type_(EntityType.valueOf(entity.getEntityTypeName()));
			}
			entities.setAssociations(associations);
			setSmartMAStateManagementReq.setEntities(entities);
			// The overwrite list operation is sent along with the enabled flag and the given
			// associations.
			setSmartMAStateManagementReq.setListOpType(ListOperationType.OVERWRITE);
			return storageService.updateSmartMAAssociations(setSmartMAStateManagementReq);
	}
	/**
	 * <p> To get storage policy details for an entity</p>
	 * @param entityType
	 * @param entityId
	 * @return storage policy details of the entity
	 */
	@RequestHandlerMethod(url = "storagePolicyDetailsForEntity.do", requestMethod = GET)
	@RespBody
	public StoragePolicyInfoResp getStoragePolicyDetailsForEntity(@ReqParam String entityType, @ReqParam Integer entityId) {
		// The entity type stays a string here and is interpreted by the service.
		return storageService.getStoragePolicyDetailsForEntity(entityType, entityId);

	}
}
