/*
 * HTTP handlers for VM groups, stored as subclients, with each handler bound to a URL and method
 * by annotations. Most handlers map request parameters straight onto CollectionService calls, and
 * EntityService serves subclient reads and cache refreshes. Handlers that change a subclient's
 * content or options refresh EntityService afterwards, so later reads such as collectionDetails.do
 * see the change. A few handlers hold real logic: deleteCollection refuses while the last backup
 * is unfinished, getCollectionDetails can force a refresh first, and the legacy editCollection
 * applies defaults and then updates either the plan or the storage.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.App.HCSubclientProp;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.TransportModeForVMWare;
import telnerex.msgs.web.App.ValidationApp;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.CvEntities.InstanceEntity;
import telnerex.msgs.web.CvEntities.SnapShotEngineEntity;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.msgs.web.CvEntities.VMAllocationPolicyEntity;
import telnerex.msgs.web.EVGui.IdName;
import telnerex.msgs.web.EVGui.VirtualGuestHostList;
import telnerex.msgs.web.JobManager.Job;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.IdIdName;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.RequestMethod;
import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.ReqParamObject;
import telnerex.web.core.ann.ReqParamObject.ObjectType;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.ann.RespBody.ContentType;
import telnerex.web.core.net.CVGson;
import telnerex.web.core.net.ServerException;
import telnerex.web.dlo.ProfileService;
import telnerex.web.entity.CVEntity;
import telnerex.web.entity.EntityService;
import telnerex.web.job.JobService;
import telnerex.web.schedule.model.Schedule;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.vsa.model.CollectionContent;

import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MultiRequestHandler
public class CollectionController {

    private static Logger logger = LoggerFactory.getLogger(CollectionController.class);

    @Inject
	private EntityService entityService;
    
    @Inject
    CollectionService collectionService;
    
    @Inject
    PushService pushService;
    
    @Inject
    JobService jobService;

    @Inject
    ProfileService profileService;

    /**
     * The current request supplies the locale for localized errors and schedule creation, and the
     * notifyUserOnJobCompletion header that backup.do reads.
     */
    @Inject 
    private HttpServletRequest httpRequest;  
    
    @Inject ClientPropertiesUtil clientPropertiesUtil;
    
    @Inject ServerService serverService;
    
	/**
	 * Returns whatever text updateOptions produces as a plain-text body; vendor is optional and
	 * reaches the service as null when omitted.
	 */
	@RequestHandlerMethod(url="modifyCollectionOptions.do", requestMethod=RequestMethod.POST)
	@RespBody(contentType=ContentType.PLAIN)
	public String modifyCollection(@ReqParam Integer collectionId, 
			@ReqParamObject(objectType=ObjectType.JSON) SubClientOptions options,
            @ReqParam(required=false)String vendor) {
        return collectionService.updateOptions(collectionId, options, vendor);
    }

    @RequestHandlerMethod(url="modifyAppCredentials.do", requestMethod=RequestMethod.POST)
    public void modifyAppCredentials(
            @ReqParamObject(objectType=ObjectType.JSON, required=false) UserPassword vmAppUser,
            @ReqParamObject(objectType=ObjectType.JSON, required=false) UserPassword guestUser,
            @ReqParamObject(objectType=ObjectType.JSON, required=false) CredentialEntity guestCredentialinfo,
            @ReqParam Integer collectionId) {
    	// Each of the three credential objects is optional and arrives as null when not sent. The
    	// service takes guestCredentialinfo first, which is not the order the request declares
    	// them in.
    	collectionService.updateAppCredentials(guestCredentialinfo, vmAppUser, guestUser, collectionId);
    } 
	
	/**
	 * selectedPlan, selectedRegion and selectedStoragePolicy fall back to 0 when omitted, while
	 * retentionPeriod, selectedLibrary, isSnapBackupEnabled, snapToTapeSelectedEngine and
	 * meditechSystem arrive as null. The response body is the id the service returns.
	 */
	@RequestHandlerMethod(url="createCollection.do", requestMethod=RequestMethod.POST)
    @RespBody
    public Integer createCollection(@ReqParam String name,
                                @ReqParam String vsaInventoryItemListJson,
                                @ReqParam(required=false) Integer retentionPeriod,
                                @ReqParam(required=false) Integer selectedLibrary,
                                @ReqParam Integer serverId,
                                @ReqParam Integer readers,
                                @ReqParam(required=false, defaultVal="0") Integer selectedPlan,
                                @ReqParam(required=false, defaultVal="0") Integer selectedRegion,
                                @ReqParam String backupType,
                                @ReqParam String transportMode,
                                @ReqParam(required=false) Boolean isSnapBackupEnabled,
                                @ReqParamObject(objectType=ObjectType.JSON, required = false) SnapShotEngineEntity snapToTapeSelectedEngine,
                                @ReqParam(required=false, defaultVal="0") Integer selectedStoragePolicy,@ReqParamObject(objectType = ObjectType.JSON, required = false) HCSubclientProp meditechSystem) {
        return collectionService.createCollection(name, vsaInventoryItemListJson, retentionPeriod, selectedLibrary,
                serverId, readers, selectedPlan,selectedRegion, backupType, transportMode,isSnapBackupEnabled, snapToTapeSelectedEngine, selectedStoragePolicy, meditechSystem);
    }
	
    /**
     * Looks the key up in the "localization.servers" bundle for the caller's locale;
     * deleteCollection uses it for its error text.
     */
    private String localize(String key) {
		return clientPropertiesUtil.localizeWithClientBundle(key, "localization.servers", httpRequest.getLocale());
	}

	@RequestHandlerMethod(url = "previewCollectionContent.do", requestMethod = RequestMethod.POST)
    @RespBody
    public VirtualGuestHostList previewCollectionContent(@ReqParam String collectionContentJson,
    		@ReqParam Integer serverId,
    		@ReqParam(required=false) Integer collectionId,
            @ReqParam Integer backupsetId,
            @ReqParam Integer instanceId,
            @ReqParam Integer applicationId) {
        // The JSON is parsed before any service call, so a body that fails to parse ends the
        // request before anything is previewed. collectionId is optional and may reach the service
        // as null.
        CollectionContent collectionContent = CVGson.buildGson().fromJson(collectionContentJson, CollectionContent.class);
        return collectionService.previewCollectionContent(collectionContent,
                serverId, collectionId, backupsetId, instanceId, applicationId);
    }
	
    @RequestHandlerMethod(url="modifyCollectionContent.do", requestMethod=RequestMethod.POST)
    public void modifyCollectionContent(@ReqParam String collectionContentJson,
                                                               @ReqParam Integer collectionId) {
        CollectionContent collectionContent = CVGson.buildGson().fromJson(collectionContentJson, CollectionContent.class);
        // Content is written first and the cached subclient refreshed second; in the other order
        // the refresh would reload the old content.
        collectionService.modifyCollectionContent(collectionContent, collectionId);
		entityService.refreshSubclient(collectionId);
    }
    
    @RequestHandlerMethod(url="collection.do", requestMethod=RequestMethod.DELETE)
    public void deleteCollection(@ReqParam Integer collectionId) {   
        // A null first argument asks for the last backup job of this collection alone.
        Job job = jobService.getLastBackupJob(null, collectionId);
        // Only percentComplete is checked, so a job at 100 counts as finished whatever its result.
        // For example, a job at 40 blocks deletion with error code -1, while no job at all, or a
        // job at 100, lets deletion go ahead.
        if(job != null && job.getJobSummary().getPercentComplete() != 100) {
        	throw new ServerException(-1,localize("Backup_in_progress"),true);
        }
        collectionService.deleteSubclient(collectionId);
    }
    
    @RequestHandlerMethod(url="getCollectionContent.do", requestMethod=RequestMethod.GET)
    @RespBody
    public CollectionContent getCollectionContent(@ReqParam Integer collectionId) {   
        return collectionService.getCollectionContent(collectionId);
    }

    @RequestHandlerMethod(url="cloneVMGroup.do", requestMethod=RequestMethod.POST)
    @RespBody
    public Integer cloneVMGroup(@ReqParam String name,
    		@ReqParam String vsaInventoryItemListJson,
    		@ReqParam Integer templateVMGroupId,
    		@ReqParam Integer serverId) {        
    	return collectionService.cloneVMGroup(templateVMGroupId,vsaInventoryItemListJson,name,serverId);
    }    

    @RequestHandlerMethod(url="collectionDetails.do", requestMethod=RequestMethod.GET)
    @RespBody
    public SubClientInfo getCollectionDetails(@ReqParam Integer collectionId, @ReqParam(required = false,defaultVal= "") String hardRefresh) {
    	// The flag is compared to "true" ignoring case: "TRUE" forces a refresh before the read,
    	// while an empty value or "yes" reads the cached subclient as it is.
    	if(!CVCoreUtil.isNullOrEmpty(hardRefresh) && Boolean.TRUE.toString().equalsIgnoreCase(hardRefresh)) {
    		entityService.refreshSubclient(collectionId);
    	}
    	SubClientInfo subClientInfo = entityService.getSubclientForId(collectionId);
    	// Copies the owning entity's display client name onto the VM content; the lookup uses the
    	// subclient id from the loaded record rather than the request value.
    	subClientInfo.getVmContent().setDisplayName(entityService.
    			getEntityForSubclient(subClientInfo.getSubClientEntity().getSubclientId()).getDisplayClientName());
        return subClientInfo;
    }
 
    @RequestHandlerMethod(url="storageForCollection.do", requestMethod=RequestMethod.GET)
    @RespBody
    public StoragePolicyEntity getStorageForCollection(@ReqParam Integer collectionId) {
        // Walks subclient, common properties, storage device and data backup storage policy in
        // turn, and returns that policy as the response.
        return entityService.getSubclientForId(collectionId).getCommonProperties().getStorageDevice().getDataBackupStoragePolicy();
    }    

	
	@RequestHandlerMethod(url="entity.do", requestMethod=RequestMethod.GET)
    @RespBody
    public CVEntity getEntity(@ReqParam Integer subclientId) {   
        return entityService.getEntityForSubclient(subclientId);
    }
	
	@RequestHandlerMethod(url="validateSubclient.do", requestMethod=RequestMethod.POST)
    @RespBody
    public CreateTaskResp validateSubClient(@ReqParam Integer subClientId, @ReqParam(required=false) Integer toTime) {   
        // Client and subclient validation share one service method; this form passes null for the
        // client id, and toTime is optional.
        return collectionService.validateSubclient(subClientId, null, toTime);
    }

    @RequestHandlerMethod(url="validateClientBackup.do", requestMethod=RequestMethod.POST)
	@RespBody
    public CreateTaskResp validateClient(@ReqParam Integer clientId, @ReqParam(required=false) Integer toTime) {
        // Mirror of validateSubClient: the subclient id is null and the client id is set.
        return collectionService.validateSubclient(null, clientId, toTime);
    }

    @RequestHandlerMethod(url="addCollectionBackupValidationSchedule.do", requestMethod=RequestMethod.POST)
    @RespBody
    public CreateTaskResp createSubclientBackupValidationSchedule(@ReqParamObject(objectType=ObjectType.JSON, required=true) SubClientEntity scEntity,
                                                          @ReqParamObject(objectType=ObjectType.JSON, required=true) Schedule schedule) {
        // The request locale is passed on so the created schedule task can use the caller's
        // language.
        return collectionService.createSubclientBackupValidationSchedule(scEntity, schedule, httpRequest.getLocale());
    }            

    @RequestHandlerMethod(url="updateStorageForCollection.do", requestMethod=RequestMethod.POST)
    @Deprecated
    public void updateStorageForCollection(@ReqParam Integer collectionId, @ReqParam Integer libId, @ReqParam Integer retention) {
        // Only collection, library and retention are supplied; name, readers, backup type,
        // transport mode, the flag and the storage policy are all passed as null.
        collectionService.updateStorageForCollection(collectionId, libId, retention,null,null,null,null,null,null);
    }
    
    @RequestHandlerMethod(url="backup.do", requestMethod=RequestMethod.POST)
    @RespBody
    public CreateTaskResp backupSubClient(@ReqParamObject(objectType=ObjectType.JSON) List<Integer> subClientId, @ReqParam String backupType,
    	@ReqParamObject(objectType=ObjectType.JSON) List<String> vmGuidList) {
    	// Notification is on only when the header equals "true" ignoring case; a missing header
    	// gives false, because equalsIgnoreCase returns false for null.
    	return collectionService.backupSubClient(subClientId, backupType, vmGuidList, Boolean.TRUE.toString().equalsIgnoreCase(httpRequest.getHeader("notifyUserOnJobCompletion")));
    }
    
    // this method is used in the old flow for Edit Collection
    @RequestHandlerMethod(url="editCollection.do", requestMethod=RequestMethod.POST)
	@RespBody
    public Integer editCollection(@ReqParam String name, 
    		@ReqParam String vsaInventoryItemListJson, 
    		@ReqParam Integer retentionPeriod, 
    		@ReqParam(required=false) Integer selectedLibrary, 
    		@ReqParam Integer serverId,
    		@ReqParam boolean setUp,
    		@ReqParam(required=false) Integer readers,
    		@ReqParam(required=false) String backupType,
    		@ReqParam(required=false) String transportMode,
			@ReqParam(required=false, defaultVal="0") Integer selectedPlan,
			@ReqParam(required=false, defaultVal="0") Integer selectedRegion,
			@ReqParam(required=false) Boolean isSnapBackupEnabled,
			@ReqParam(required=false) Boolean isBackupValidationEnabled,
			@ReqParam(required=false) Boolean isCustomAppEnabled,
			@ReqParam(required=false) Boolean runAsDevTestGroup,
			@ReqParam(required=false) Boolean useSourceVMEsxToMount,
			@ReqParam(required=false) Long taskId,
            @ReqParam(required=false) Integer credentailsId,
            @ReqParam(required=false) Integer guestScriptCredentailsId,
            @ReqParam(required=false) Integer backupValidationThreadCount,
            @ReqParamObject(objectType=ObjectType.JSON, required = false) ValidationApp customAppScript,
            @ReqParamObject(objectType=ObjectType.JSON, required = false) UserPassword uncScriptImpersonateUser,
    		@ReqParamObject(objectType=ObjectType.JSON, required = false) SnapShotEngineEntity snapToTapeSelectedEngine,
    		@ReqParamObject(objectType = ObjectType.JSON, required = false) VMAllocationPolicyEntity vmallocPolicy,
    		@ReqParam(required=false) Integer selectedStoragePolicy,
    		@ReqParamObject(objectType = ObjectType.JSON, required = false) HCSubclientProp meditechSystem,
            @ReqParam(required=false) String vendor) {
    	// get existing sub client
    	int collectionId = entityService.getSubclientsForClient(serverId, 106).get(0).getSubClientEntity().getSubclientId();
    	// The target is the first subclient that getSubclientsForClient returns for this server
    	// with 106, and if that list is empty, get(0) throws before anything changes. Content is
    	// then replaced from the legacy inventory JSON before any option or storage change.
    	collectionService.legacyModifyCollectionContent(vsaInventoryItemListJson, collectionId);
    	// Defaults when omitted: readers becomes 2, transport mode becomes AUTO's name, and backup
    	// type becomes "APP". The same values feed either branch below.
    	readers = (readers==null) ?2 : readers;
        transportMode = (transportMode==null) ? TransportModeForVMWare.AUTO.name() : transportMode;
    	backupType = (backupType==null) ? "APP" :backupType;
		// selectedPlan defaults to 0, so an omitted plan takes the storage branch. With plan 5,
		// the plan is edited first, and then the options, including the validation, custom app and
		// credential fields, are applied through updateOptions.
		if( selectedPlan != null && selectedPlan != 0) {
			profileService.editSubClientPlan(selectedPlan, collectionId, null, selectedRegion, null, null, false);
            SubClientOptions options = new SubClientOptions(readers, backupType, transportMode, name, false, isSnapBackupEnabled, snapToTapeSelectedEngine, isBackupValidationEnabled,
                    isCustomAppEnabled, customAppScript , vmallocPolicy, useSourceVMEsxToMount, taskId,runAsDevTestGroup,false,credentailsId,guestScriptCredentailsId,backupValidationThreadCount,
                    uncScriptImpersonateUser,meditechSystem,null);
			collectionService.updateOptions(collectionId, options, vendor);

		} else {
			//to make sure storage policy is updated for this subclient
			collectionService.updateStorageForCollection(collectionId, selectedLibrary, retentionPeriod, name, readers, backupType,transportMode,true,selectedStoragePolicy);
		}
    	// The refresh covers every subclient of the server under the same 106 value used in the
    	// lookup, so cached reads reflect both the content and the option changes.
    	entityService.refreshSubclientsPerClient(serverId, 106);
    	return collectionId;
    }
    
    @RequestHandlerMethod(url="subClientProxy.do", requestMethod=RequestMethod.GET)
    @RespBody
    public InstanceInformation getProxy(@ReqParam(required=false, defaultVal="0") Integer subclientId, @ReqParam(required=false, defaultVal="false") boolean includeClientProxy) {
        // When omitted, subclientId is 0 and includeClientProxy is false.
        return collectionService.getProxyForSubClient(subclientId, includeClientProxy);
    }
    
    @RequestHandlerMethod(url="editSubClientProxy.do", requestMethod=RequestMethod.POST)
    public void editProxy(@ReqParam (required=true)Integer subclientId, @ReqParamObject (objectType=ObjectType.JSON) List<IdIdName> proxyList) {
        // The proxy list arrives as JSON and goes to the service unchanged.
        collectionService.updateProxyForSubClient(subclientId, proxyList);
    } 

    @RequestHandlerMethod(url="editSubClientEsxProxy.do", requestMethod=RequestMethod.POST)
    public void editEsxProxy(@ReqParam (required=true)Integer clientId, @ReqParam (required=true)Integer subclientId, @ReqParam (required=true)String esxServer) {
        // All three values are required and go to the service unchanged.
        collectionService.updateEsxProxyForSubClient(clientId, subclientId, esxServer);
    } 
      
    @RequestHandlerMethod(url="removeVM.do", requestMethod=RequestMethod.POST)
    public void removeVM(@ReqParam (required=true)String vmGuid, @ReqParam (required=true)String vmName, @ReqParam (required=true)Integer subclientId) {
    	// The VM is identified by both its GUID and its name; both are required.
    	collectionService.removeVMfromSubClient(vmGuid, vmName, subclientId);
    }
    
    @RequestHandlerMethod(url="manageIntellisnapOperation.do", requestMethod=RequestMethod.POST)
    public void manageIntellisnapOperation(@ReqParam String vendor,
                                             @ReqParam String action,
                                             @ReqParam String serverId,
                                             @ReqParam String collectionId) {

        // All four values stay strings, and any conversion of serverId or collectionId happens in
        // the service.
        collectionService.manageIntellisnapOperation(vendor, action, serverId, collectionId);
    }


    @RequestHandlerMethod(url="snapEngines.do", requestMethod=RequestMethod.GET)
    @RespBody
    public List<IdName> getSnapShotEngines(@ReqParam (required = true) Integer clientId) {
    	// The client's instance properties are loaded first because engine lookup works from the
    	// instance, not the client id; -1 is passed as the second argument.
    	InstanceEntity instance = serverService.getInstanceProperties(clientId);
    	return collectionService.getSnapShotEngines(instance, -1);
    	
    }

    @RequestHandlerMethod(url="changeVMGroupName.do", requestMethod=RequestMethod.POST)
    public void handleChangeVMGroupName (@ReqParam int id,@ReqParam String name) {
    	collectionService.changeVMGroupName(id,name);
    }

    @RequestHandlerMethod(url="refreshCollection.do", requestMethod=RequestMethod.POST)
    @RespBody
    public void refreshCollection(@ReqParam Integer collectionId) {
        // Refresh only; with a void return the response body carries no data.
        entityService.refreshSubclient(collectionId);
    }
}
