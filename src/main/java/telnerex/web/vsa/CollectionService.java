/*
 * Builds request messages for VM groups (subclients) and sends them through ServerBroker: reading
 * and previewing content, creating, cloning, renaming and deleting groups, changing options,
 * storage, proxies and credentials, and creating backup and validation tasks. Most update methods
 * follow one pattern: fill an UpdateSubClientPropertiesRequest, POST it to /Subclient/{id}, throw
 * ServerException on the first non-zero error code in the response, then ask EntityService to
 * refresh the subclient or client so later reads see the change. Inventory JSON from callers is
 * turned into nested VMSubClientEntity trees by a shared converter. Content and filter lists are
 * wrapped as children of one parent entity before they are sent.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.App.AdvancedIndexingInfo;
import telnerex.msgs.web.App.Associations;
import telnerex.msgs.web.App.AttributeInfo;
import telnerex.msgs.web.App.CloneSubClientRequest;
import telnerex.msgs.web.App.CloneSubClientResponse;
import telnerex.msgs.web.App.Compression;
import telnerex.msgs.web.App.CreateSubClientRequest;
import telnerex.msgs.web.App.CreateSubClientResponse;
import telnerex.msgs.web.App.DeleteSubClientResponse;
import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.HCSubclientProp;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.ListOperationType;
import telnerex.msgs.web.App.MemberServer;
import telnerex.msgs.web.App.MemberServers;
import telnerex.msgs.web.App.SnapCopyInfo;
import telnerex.msgs.web.App.StorageDevice;
import telnerex.msgs.web.App.SubClientCommonProp;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.TransportModeForVMWare;
import telnerex.msgs.web.App.UpdateSubClientPropertiesRequest;
import telnerex.msgs.web.App.UpdateSubClientPropertiesResponse;
import telnerex.msgs.web.App.VSASubclientProp;
import telnerex.msgs.web.App.VirtualServerInstance;
import telnerex.msgs.web.App.VirtualServerRetention;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.CommCellType;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.InstanceEntity;
import telnerex.msgs.web.CvEntities.PlanEntity;
import telnerex.msgs.web.CvEntities.SnapShotEngineEntity;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.msgs.web.CvEntities.VMAllocationPolicyEntity;
import telnerex.msgs.web.EVGui.AppId;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.msgs.web.EVGui.GetSnapShotEngineReq;
import telnerex.msgs.web.EVGui.GetSnapShotEngineResp;
import telnerex.msgs.web.EVGui.IdName;
import telnerex.msgs.web.EVGui.PreviewInventoryReq;
import telnerex.msgs.web.EVGui.VirtualGuestHostList;
import telnerex.msgs.web.Ida.VMOpReq;
import telnerex.msgs.web.Ida.VMTargetType;
import telnerex.msgs.web.TMMsg.AdminOption;
import telnerex.msgs.web.TMMsg.BackupLevel;
import telnerex.msgs.web.TMMsg.BackupOption;
import telnerex.msgs.web.TMMsg.CreateTaskReq;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.IdIdName;
import telnerex.msgs.web.TMMsg.IncrementalLevel;
import telnerex.msgs.web.TMMsg.InitFromType;
import telnerex.msgs.web.TMMsg.InvokedFrom;
import telnerex.msgs.web.TMMsg.JobOption;
import telnerex.msgs.web.TMMsg.Pattern;
import telnerex.msgs.web.TMMsg.PolicyType;
import telnerex.msgs.web.TMMsg.SubTask;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.SubTaskType;
import telnerex.msgs.web.TMMsg.Task;
import telnerex.msgs.web.TMMsg.TaskFlags;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.msgs.web.TMMsg.UpdateOption;
import telnerex.msgs.web.TMMsg.VMOperationType;
import telnerex.msgs.web.TMMsg.VMProvisioningOption;
import telnerex.msgs.web.TMMsg.VSABkpOption;
import telnerex.msgs.web.TMMsg.VSASelectiveVMInfo;
import telnerex.msgs.web.VirtualServer.VMSubClientEntity;
import telnerex.msgs.web.VirtualServer.VMSubclientDiskFilter;
import telnerex.msgs.web.VirtualServer.VMSubclientDiskFilterList;
import telnerex.msgs.web.VirtualServer.VSObjType;
import telnerex.msgs.web.VirtualServer.VSSnapInfo;
import telnerex.web.config.CVConfig;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.CSInfo;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.LoginContext;
import telnerex.web.core.net.CVGson;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.dlo.ProfileService;
import telnerex.web.entity.EntityService;
import telnerex.web.schedule.ScheduleConverterUtil;
import telnerex.web.schedule.model.Schedule;
import telnerex.web.storage.StorageService;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.vsa.model.CollectionContent;
import telnerex.web.vsa.model.VsaInventoryItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no state of its own beyond the injected services; each method builds fresh request
 * objects, so the public methods do not depend on one another being called in any order.
 */
public class CollectionService {
    private static Logger logger = LoggerFactory.getLogger(CollectionService.class);
    /**
     * Used both to read subclient data before a change and to refresh it after a successful one,
     * so later reads through EntityService reflect what was just sent.
     */
    @Inject
    private EntityService entityService;

    /**
     * Only asked to create a storage policy from a retention period and a library, when neither a
     * plan nor an existing storage policy id is supplied.
     */
    @Inject
    private StorageService storageService;

    /**
     * Sends every request built in this class and parses the reply into the response class named
     * in each call.
     */
    @Inject
    ServerBroker serverBroker;

    /**
     * Supplies the CommCell id stamped on the task entities built in validateSubclient and
     * backupSubClient.
     */
    @Inject
    CSInfo csInfo;

    @Inject
    CVConfig cvConfig;

    /**
     * Provides the logged-in user's name, recorded as the task owner in backupSubClient.
     */
    @Inject
    LoginContext loginContext;

    /**
     * Provides the locale for the localized error message thrown by manageIntellisnapOperation.
     */
    @Inject
    CVSessionContext sessionContext;

    @Inject
    ProfileService profileService;

    /**
     * Looks up the localized text for the missing snapshot engine error in
     * manageIntellisnapOperation.
     */
    @Inject
    ClientPropertiesUtil clientPropertiesUtil;

    /**
     * Source of instance application properties, instance entities and the client-level proxy
     * fallback used by several methods here.
     */
    @Inject
    ServerService serverService;

    /**
     * Reads a VM group's content rules, exclusion rules and disk filters in one GET and returns
     * them together. Throws ServerException when the server returns no subclient properties, so
     * callers never receive an empty CollectionContent for a missing group.
     */
    public CollectionContent getCollectionContent(Integer collectionId) {
        if (logger.isDebugEnabled()) {
            logger.debug("Getting content for collection: collectionId=" + collectionId);
        }
        RequestObject reqHolder = RequestObject.get("/Subclient/"+collectionId);
        GetSubClientPropertiesResponse scPropsResp = serverBroker.getResponse(reqHolder, GetSubClientPropertiesResponse.class);
        logger.debug("Received collection for id {}", collectionId);
        List<SubClientInfo> scPropsList = scPropsResp.getSubClientProperties();
        if ((scPropsList != null) && !scPropsList.isEmpty()) {
            // Only the first entry of the property list is read; any further entries are ignored.
            SubClientInfo scInfo = scPropsList.get(0);
            // The stored content, filter and disk filter sets each come back as a parent entity
            // whose children are the actual rules, so only the child lists are kept.
            List<VMSubClientEntity> content = scInfo.getVmContent().getChildren();
            List<VMSubClientEntity> filters = scInfo.getVmFilter().getChildren();
            List<VMSubclientDiskFilter> contentDiskFilters = scInfo.getVmDiskFilter().getFilters();

            return new CollectionContent(content, filters, contentDiskFilters);
        } else {
            logger.error("Failed to get collection content - collection info empty for server {}", collectionId);
            throw new ServerException("Failed to get collection content - collection info empty for server "+collectionId);
        }
    }

    /**
     * Asks the server which VMs the given content and filter rules would select, without saving
     * anything. Disk filters in the CollectionContent are not sent, since only VM selection is
     * previewed.
     */
    public VirtualGuestHostList previewCollectionContent(CollectionContent collectionContent,
            Integer clientId, Integer collectionId, Integer backupsetId, Integer instanceId, Integer applicationId) {
        PreviewInventoryReq previewInventoryReq = new PreviewInventoryReq();

        // The server expects one parent entity whose children are the rules, the same shape
        // getCollectionContent unwraps, so the flat lists are regrouped here.
        VMSubClientEntity vmContent = groupInVMSubClientEntity(collectionContent.getContent());
        previewInventoryReq.setContentEntity(vmContent);

        VMSubClientEntity vmFilters = groupInVMSubClientEntity(collectionContent.getFilters());
        previewInventoryReq.setFilterEntity(vmFilters);

        // The five ids together identify the client, application, instance, backup set and
        // subclient the preview is evaluated against.
        AppId appId = new AppId();
        appId.setApptypeId(applicationId);
        appId.setBackupsetId(backupsetId);
        appId.setClientId(clientId);
        appId.setInstanceId(instanceId);
        appId.setSubclientId(collectionId);
        previewInventoryReq.setAppId(appId);

        RequestObject reqObj = RequestObject.post("/Subclient/Content/Preview",previewInventoryReq);

        return serverBroker.getResponse(reqObj, VirtualGuestHostList.class);
    }

    @Deprecated
    public void legacyModifyCollectionContent(String vsaInventoryItemListJson, Integer collectionId) {
        if (logger.isDebugEnabled()) {
            logger.debug("Modify collection request: collectionId={}; content={}", collectionId, vsaInventoryItemListJson);
        }
        VMSubClientEntity vmContent = vsaInventoryArrayJsonToVMSubClientEntity(vsaInventoryItemListJson);
        // getErrorCode(true) is used both for the check and for the thrown code, so the same value
        // is logged and reported.
        GenericResp resp = serverBroker.getResponse(RequestObject.put("/subclient/"+collectionId+"/Content", vmContent), GenericResp.class);      
        if (resp.getErrorCode(true)!=0){
            logger.error ("Failed to modify collection: collectionId={}, errorCode={}, errorMessage={}", collectionId, resp.getErrorCode(true), resp.getErrorMessage());
            throw new ServerException(resp.getErrorCode(true), resp.getErrorMessage(), true);
        }
    }

    /**
     * Saves the content rules, exclusion filters and disk filters of a group in one update. All
     * three lists are marked OVERWRITE rather than ADD as in createCollection, so callers pass the
     * full edited lists, as removeVMfromSubClient does.
     */
    public void modifyCollectionContent(CollectionContent collectionContent, Integer collectionId) {
        if (logger.isDebugEnabled()) {
            logger.debug("Modify collection request: collectionId={}; content={}", collectionId, collectionContent);
        }
        UpdateSubClientPropertiesRequest updateReq = new UpdateSubClientPropertiesRequest();
        // The request already holds a SubClientInfo, which is filled in place rather than
        // replaced.
        SubClientInfo scProps = updateReq.getSubClientProperties();

        scProps.setVmContent(groupInVMSubClientEntity(collectionContent.getContent()));
        scProps.setVmContentOperationType(ListOperationType.OVERWRITE);

        scProps.setVmFilter(groupInVMSubClientEntity(collectionContent.getFilters()));
        scProps.setVmFilterOperationType(ListOperationType.OVERWRITE);

        // Disk filters are wrapped in their own list message instead of a parent entity, unlike
        // content and filters.
        VMSubclientDiskFilterList vmdf = new VMSubclientDiskFilterList();
        vmdf.setFilters(collectionContent.getDiskFilters());
        scProps.setVmDiskFilter(vmdf);
        scProps.setVmDiskFilterOperationType(ListOperationType.OVERWRITE);

        RequestObject reqHolder = RequestObject.post("/Subclient/"+collectionId, updateReq);

        // Failure is tracked by two values: a non-zero error code from the response or the message
        // of any exception raised while sending or reading it. Either one leads to the
        // ServerException below.
        Long errorCode = 0L;
        String errorMessage = null;
        try {
            UpdateSubClientPropertiesResponse resp = serverBroker.getResponse(reqHolder, UpdateSubClientPropertiesResponse.class);
            // Only the first response entry is checked; the error code stays 0 when that entry is
            // null.
            if (resp.getResponse().get(0) != null) {
                errorCode = resp.getResponse().get(0).getErrorCode(true);
            }
        }
        catch (Exception e) {
            // Any exception from the call or from reading the response, including an empty
            // response list, is reduced to its message here and reported through the check below.
            errorMessage = e.getMessage();
        }

        // Example: a reply whose first entry carries code 5 gives errorCode 5 and no message, so a
        // ServerException with code 5 is thrown; a broker exception with message "timeout" leaves
        // the code at 0 but the message non-null, which also throws.
        if ((errorCode) != 0 || (errorMessage != null)) {
            logger.error ("Failed to modify collection: collectionId={}, errorCode={}, errorMessage={}", collectionId, errorCode, errorMessage);
            throw new ServerException((errorCode==null ? null : Integer.valueOf((int)(long)errorCode)), errorMessage, true);
        }
    }

    /**
     * Updates group options from individual arguments; a null argument leaves that setting
     * unchanged, except the two collect-file-details flags, which are always written.
     */
    public void updateOptionsOld(Integer collectionId, Integer numberOfReaders, String backupType, String transportMode,
            Boolean datastoreFreespaceCheck, Integer datastoreFreespaceRequired, Boolean useChangedTrackingOnVM,
            String name, Boolean autoDetectVMOwner, Boolean isSnapBackupEnabled, SnapShotEngineEntity snapToTapeSelectedEngine,
            Boolean collectFileDetails, Boolean collectFileDetailsForSnap, Boolean retainSnap) {
        
        UpdateSubClientPropertiesRequest updateScReq = new UpdateSubClientPropertiesRequest();
        // An empty or null name keeps the current name, since setNewName is only called for a
        // non-empty value.
        if (StringUtils.isNotEmpty(name)) {
            updateScReq.setNewName(name);
        }

        SubClientInfo scProps = updateScReq.getSubClientProperties();

        SubClientCommonProp commonProps = scProps.getCommonProperties();
        // A reader count of 0 is treated the same as null and leaves the stream count unchanged.
        if ((numberOfReaders != null) && (numberOfReaders != 0)) {
            commonProps.setNumberOfBackupStreams((long)numberOfReaders);
        }
        // Snap backup is written in two places, the snap copy info and the common properties, so
        // both carry the same value.
        if (isSnapBackupEnabled != null) {
            commonProps.getSnapCopyInfo().setIsSnapBackupEnabled(isSnapBackupEnabled);
            commonProps.setIsSnapbackupEnabled(isSnapBackupEnabled);
        }
        if (snapToTapeSelectedEngine != null) {
            commonProps.getSnapCopyInfo().setSnapToTapeSelectedEngine(snapToTapeSelectedEngine);
        }
        if (transportMode != null) {
            // transportMode must name a TransportModeForVMWare constant exactly; any other string
            // makes valueOf throw IllegalArgumentException before a request is sent.
            commonProps.getSnapCopyInfo().setTransportModeForVMWare(TransportModeForVMWare.valueOf(transportMode));
        }

        SubClientEntity scEntity = scProps.getSubClientEntity();
        scEntity.setSubclientId(collectionId);

        VSASubclientProp vsaSubclientProp = scProps.getVsaSubclientProp();

        // Backup type mapping: "AppAware" only turns on application-aware snapshots; "CRASH" sets
        // quiescing off; any other non-empty value, for example "FILE_SYSTEM", sets quiescing on.
        // Matching here is case-sensitive.
        if (StringUtils.isNotEmpty(backupType)) {
            if ("AppAware".equals(backupType)) {
                scProps.getCommonProperties().getSnapCopyInfo().setApplicationAware(true);
            } else {
                vsaSubclientProp.setQuiesceGuestFileSystemAndApplications(!"CRASH".equals(backupType));
            }
        }

        if (datastoreFreespaceCheck != null) {
            vsaSubclientProp.setDatastoreFreespaceCheck(datastoreFreespaceCheck);
        }

        if (datastoreFreespaceRequired != null) {
            vsaSubclientProp.setDatastoreFreespaceRequired(datastoreFreespaceRequired);
        }

        if (useChangedTrackingOnVM != null) {
            vsaSubclientProp.setUseChangedTrackingOnVM(useChangedTrackingOnVM);
        }

        if (autoDetectVMOwner != null) {
            vsaSubclientProp.setAutoDetectVMOwner(autoDetectVMOwner);
        }

        if (retainSnap != null) {
            vsaSubclientProp.setRetainSnap(retainSnap);
        }

        scProps.getVirtualServerSubclientProp();

        // Written unconditionally, so passing null sends null for these two flags rather than
        // leaving them out.
        vsaSubclientProp.setCollectFileDetails(collectFileDetails);
        vsaSubclientProp.setCollectFileDetailsForSnap(collectFileDetailsForSnap);

        // The subclient id is given both in the subclient entity and in the association list of
        // the request.
        Associations association = updateScReq.getAssociation();
        GenericEntity ge = new GenericEntity();
        ge.setSubclientId(collectionId);
        association.getEntity().add(ge);

        UpdateSubClientPropertiesResponse updateResp = serverBroker.getResponse(RequestObject.post("/Subclient/"+collectionId, updateScReq), UpdateSubClientPropertiesResponse.class);
        List<GenericEntityResponse> resp = updateResp.getResponse();
        if (resp != null) {
            // The first entry with a non-zero code stops the loop and is thrown; a null response
            // list is treated as success.
            for (GenericEntityResponse geResp : resp) {
                if (geResp.getErrorCode(true)!=0){
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                }
            }
        }
        logger.debug("updated settings for collectionId {}", collectionId);
        // Runs only when no error was thrown, so a failed update leaves the previous data in
        // EntityService.
        entityService.refreshSubclient(collectionId);
    }

    /**
     * Same as the three-argument form with no vendor given, which skips the vendor name check.
     */
    public String updateOptions(Integer collectionId, SubClientOptions options) {
        return updateOptions(collectionId,options,null);
    }


    /**
     * Updates group options from a SubClientOptions object and returns "Success", a warning
     * message from the server, or "Error". Null option values leave settings unchanged, except
     * collect-file-details and indexing, which are always written.
     */
    public String updateOptions(Integer collectionId, SubClientOptions options, String vendor) {
        
        UpdateSubClientPropertiesRequest updateScReq = new UpdateSubClientPropertiesRequest();
        // The lookup's only effect is that a vendor name not in VSVendor throws
        // IllegalArgumentException before anything is sent; null or empty skips it.
        if((null !=vendor) && !vendor.isEmpty()){
             VSVendor.valueOf(vendor);
         }

        if (StringUtils.isNotEmpty(options.getName())) {
            updateScReq.setNewName(options.getName());
        }

        SubClientInfo scProps = updateScReq.getSubClientProperties();
        
        // When the options are flagged as a VS option, all common properties (streams, snap,
        // validation, credentials, start time) are left out of the request and only the VSA and
        // indexing settings below are sent.
        if(!options.isVSOption()){
            SubClientCommonProp commonProps = scProps.getCommonProperties();
            // A reader count of 0 is treated as not set, the same as null.
            if ((options.getNumberOfReaders() != null) && (options.getNumberOfReaders() != 0)) {
                commonProps.setNumberOfBackupStreams((long)options.getNumberOfReaders());
            }
            if (options.getIsSnapBackupEnabled() != null) {
                commonProps.getSnapCopyInfo().setIsSnapBackupEnabled(options.getIsSnapBackupEnabled());
                commonProps.setIsSnapbackupEnabled(options.getIsSnapBackupEnabled());
            }
            if (options.getSnapToTapeSelectedEngine() != null) {
                commonProps.getSnapCopyInfo().setSnapToTapeSelectedEngine(options.getSnapToTapeSelectedEngine());
            }
            if (options.getTransportMode() != null) {
                commonProps.getSnapCopyInfo().setTransportModeForVMWare(TransportModeForVMWare.valueOf(options.getTransportMode()));
            }
        
            // The backup validation values are all written into the same validation settings
            // object of the common properties; each is set only when supplied.
            if (options.getIsBackupValidationEnabled() != null) {
                commonProps.getVmBackupValidationSettings().setIsAppValidationEnabled(options.getIsBackupValidationEnabled());
            }

            if (options.getBackupValidationThreadCount() != null) {
                commonProps.getVmBackupValidationSettings().setBackupValidationThreadCount(options.getBackupValidationThreadCount());
            }
            if (options.getTaskId() != null) {
                commonProps.getVmBackupValidationSettings().setTaskId(options.getTaskId());
            }
            if (options.getUseSourceVMEsxToMount() != null) {
                commonProps.getVmBackupValidationSettings().setUseSourceVMEsxToMount(options.getUseSourceVMEsxToMount());
            }

            // Only the id, name and policy type of the allocation policy are copied into a new
            // entity, so any other fields of the supplied policy are not sent.
            if (options.getVmallocPolicy() != null) {
                VMAllocationPolicyEntity vmAllocPolicy = new VMAllocationPolicyEntity();
                vmAllocPolicy.setVmAllocPolicyId(options.getVmallocPolicy().getVmAllocPolicyId());
                vmAllocPolicy.setVmAllocPolicyName(options.getVmallocPolicy().getVmAllocPolicyName());
                vmAllocPolicy.setPolicyType(options.getVmallocPolicy().getPolicyType());
                commonProps.getVmBackupValidationSettings().setVmallocPolicy(vmAllocPolicy);
            }

            // A credential id alone is sent; the server is left to resolve the rest of the
            // credential entity from it.
            if (options.getCredentailsId() != null) {
                CredentialEntity gEntity = new CredentialEntity();
                gEntity.setCredentialId(options.getCredentailsId());
                commonProps.setGuestCredentialinfo(gEntity);
            }

            if (options.getCustomAppScript() != null) {
                commonProps.getVmBackupValidationSettings().setCustomApp(options.getCustomAppScript());
            }

            if (options.getRunAsDevTestGroup() != null) {
                commonProps.getVmBackupValidationSettings().setRunAsDevTestGroup(options.getRunAsDevTestGroup());
            }

            if (options.getUncScriptImpersonateUser() != null) {
                commonProps.getVmBackupValidationSettings().setUncScriptImpersonateUser(options.getUncScriptImpersonateUser());
            }

            if (options.getJobStartTime() != null){
                commonProps.setJobStartTime(options.getJobStartTime());
            }
        }

        SubClientEntity scEntity = scProps.getSubClientEntity();
        scEntity.setSubclientId(collectionId);

        VSASubclientProp vsaSubclientProp = scProps.getVsaSubclientProp();

        // Backup type mapping, case-insensitive: "VmCheckpoint" turns on checkpoint use and turns
        // off application-aware and quiescing; "AppAware" turns on application-aware only; "crash"
        // turns all three off; any other non-empty value, for example "FS", turns quiescing on and
        // the other two off. Each branch sets all three flags, so a previous mode never stays
        // partly active.
        if (StringUtils.isNotEmpty(options.getBackupType())) {
            if ("VmCheckpoint".equalsIgnoreCase(options.getBackupType())) {
                vsaSubclientProp.setUseVMCheckpointSetting(true);
                scProps.getCommonProperties().getSnapCopyInfo().setApplicationAware(false);
                vsaSubclientProp.setQuiesceGuestFileSystemAndApplications(false);
            } else if ("AppAware".equalsIgnoreCase(options.getBackupType())) {
                scProps.getCommonProperties().getSnapCopyInfo().setApplicationAware(true);
                vsaSubclientProp.setUseVMCheckpointSetting(false);
                vsaSubclientProp.setQuiesceGuestFileSystemAndApplications(false);
            } else {
                if ("CRASH".equalsIgnoreCase(options.getBackupType())) {
                    vsaSubclientProp.setQuiesceGuestFileSystemAndApplications(false);
                } else {
                    vsaSubclientProp.setQuiesceGuestFileSystemAndApplications(true);
                }
                vsaSubclientProp.setUseVMCheckpointSetting(false);
                scProps.getCommonProperties().getSnapCopyInfo().setApplicationAware(false);
            }
        }

        if (options.getDatastoreFreespaceCheck() != null) {
            vsaSubclientProp.setDatastoreFreespaceCheck(options.getDatastoreFreespaceCheck());
        }

        if (options.getDatastoreFreespaceRequired() != null) {
            vsaSubclientProp.setDatastoreFreespaceRequired(options.getDatastoreFreespaceRequired());
        }

        if (options.getUseChangedTrackingOnVM() != null) {
            vsaSubclientProp.setUseChangedTrackingOnVM(options.getUseChangedTrackingOnVM());
        }

        if (options.getAutoDetectVMOwner() != null) {
            vsaSubclientProp.setAutoDetectVMOwner(options.getAutoDetectVMOwner());
        }

        if (options.getRetainSnap() != null) {
            vsaSubclientProp.setRetainSnap(options.getRetainSnap());
        }

        // Always written, so null values in the options are sent as null.
        vsaSubclientProp.setCollectFileDetails(options.getCollectFileDetails());
        vsaSubclientProp.setCollectFileDetailsForSnap(options.getCollectFileDetailsForSnap());
 
        // A new indexing object is always attached, even when the option is null, so indexing is
        // sent on every update.
        AdvancedIndexingInfo advancedIndexingInfo = new AdvancedIndexingInfo();
        advancedIndexingInfo.setEnableIndexing(options.getEnableIndexing());
        scProps.setIndexingInfo(advancedIndexingInfo);

        // The healthcare subclient properties are passed through as supplied.
        if (options.getMeditechSystem() != null) {
            scProps.setHcSubclientProp(options.getMeditechSystem());
        }
        
        Associations association = updateScReq.getAssociation();
        GenericEntity ge = new GenericEntity();
        ge.setSubclientId(collectionId);
        association.getEntity().add(ge);
        try {
            // Every failure in this block, including the ServerException thrown for a non-zero
            // code, is caught below and rethrown as a new ServerException carrying only the
            // message.
            UpdateSubClientPropertiesResponse updateResp = serverBroker.getResponse(RequestObject.post("/Subclient/"+collectionId, updateScReq), UpdateSubClientPropertiesResponse.class);
            List<GenericEntityResponse> resp = updateResp.getResponse();
            if (resp != null) {
                for (GenericEntityResponse geResp : resp) {
                    if (geResp.getErrorCode(true)!=0){
                        throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                    }
                }
                // Success requires at least one entry and a zero code in the first; only then is
                // the subclient refreshed.
                if (resp.size() > 0 && resp.get(0) != null && resp.get(0).getErrorCode(true) == 0) {
                    entityService.refreshSubclient(collectionId);

                    // A warning code equal to this specific value makes the server's warning
                    // message the return value; any other warning code, or none, gives "Success".
                    return resp.get(0).getWarningCode() != 587206551 ? "Success" : resp.get(0).getWarningMessage();
                }
            }

        } catch (Exception e) {
            throw new ServerException(e.getMessage(), true);
        }
        logger.debug("updated settings for collectionId {}", collectionId);
        // Reached when the response list is null or empty, so the caller gets "Error" without an
        // exception.
        return "Error";
    }

    /**
     * Sends guest credentials and two user/password pairs for a group. The request names the
     * subclient only through the URL; no subclient entity or association is filled in, unlike the
     * option updates.
     */
    public void updateAppCredentials(CredentialEntity guestCredentialinfo, UserPassword vmAppUser, UserPassword guestUser, Integer collectionId) {
        
        UpdateSubClientPropertiesRequest updateScReq = new UpdateSubClientPropertiesRequest();
        SubClientInfo scProps = updateScReq.getSubClientProperties();

        SubClientCommonProp commonProps = scProps.getCommonProperties();
        commonProps.getSnapCopyInfo().setVmApplicationUser(vmAppUser);
        commonProps.getSnapCopyInfo().setQuiesceImpersonateUser(guestUser);
        commonProps.setGuestCredentialinfo(guestCredentialinfo);
      
        UpdateSubClientPropertiesResponse updateResp = serverBroker.getResponse(RequestObject.post("/Subclient/"+collectionId, updateScReq), UpdateSubClientPropertiesResponse.class);
        List<GenericEntityResponse> resp = updateResp.getResponse();
        if (resp != null) {
            for (GenericEntityResponse geResp : resp) {
                if (geResp.getErrorCode(true)!=0){
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                }
            }
        }
        logger.debug("updated credentials for collectionId {}", collectionId);
        entityService.refreshSubclient(collectionId);
    }

    /**
     * Same as the full createCollection without snap server info or retention override.
     */
    public Integer createCollection(String name, String vsaInventoryItemListJson, Integer retentionPeriod, Integer selectedLibrary, Integer serverId, Integer readers, Integer planId, Integer regionId, String backupType, String transportMode,
            Boolean isSnapBackupEnabled, SnapShotEngineEntity snapToTapeSelectedEngine, Integer storageId, HCSubclientProp meditechSystem) {
        return createCollection(name, vsaInventoryItemListJson, retentionPeriod, selectedLibrary, serverId, readers, planId, regionId, backupType, transportMode, isSnapBackupEnabled, snapToTapeSelectedEngine, null, null, storageId, meditechSystem);
    }

    /**
     * Creates a VM group and returns its new subclient id. transportMode, backupType and readers
     * must be non-null: transportMode goes straight to valueOf, backupType is compared with equals
     * and readers is unboxed. The client must already have at least one subclient, which serves as
     * a template for application id and vendor.
     */
    public Integer createCollection(String name, String vsaInventoryItemListJson, Integer retentionPeriod, Integer selectedLibrary, Integer serverId, Integer readers, Integer planId, Integer regionId, String backupType, String transportMode,
            Boolean isSnapBackupEnabled, SnapShotEngineEntity snapToTapeSelectedEngine, VSSnapInfo vsSnapInfo, VirtualServerRetention vsRetention, Integer storageId, HCSubclientProp meditechSystem) {
        CreateSubClientRequest scReq = new CreateSubClientRequest();
        SubClientInfo scProps = new SubClientInfo();
        SubClientCommonProp commonProps = scProps.getCommonProperties();
        commonProps.setEnableBackup(true);

        // A plan of null or 0 means storage is set directly: an existing policy id is used, or a
        // new policy is created from the retention period and library when the storage id is null
        // or 0.
        if (planId == null || planId == 0) {
            int spId = storageId != null ? storageId : 0;
            if(storageId == null || storageId == 0) {
                // Example: planId 0, storageId null, retention 30, library 4 creates a policy
                // through StorageService and uses its returned id; with storageId 12 no policy is
                // created and 12 is used.
                spId = storageService.createStoragePolicy(retentionPeriod, selectedLibrary);
            }

            StorageDevice sp = new StorageDevice();
            StoragePolicyEntity spe = new StoragePolicyEntity();
            spe.setStoragePolicyId(spId);
            sp.setDataBackupStoragePolicy(spe);
            // Compression follows the storage policy settings rather than being fixed on the
            // group.
            sp.setSoftwareCompression(Compression.USE_STORAGE_POLICY_SETTINGS);
            commonProps.setStorageDevice(sp);
        }
        if (regionId != null && regionId != 0) {
            scProps.getRegion().setRegionId(regionId);
        }

        SnapCopyInfo snapCopyInfo = new SnapCopyInfo();
        // Unlike the update methods, transport mode is not optional here; valueOf throws for null
        // or an unknown name.
        TransportModeForVMWare transportModeEnum = TransportModeForVMWare.valueOf(transportMode);
        snapCopyInfo.setTransportModeForVMWare(transportModeEnum);
        if (isSnapBackupEnabled != null) {
            snapCopyInfo.setIsSnapBackupEnabled(isSnapBackupEnabled);
            commonProps.setIsSnapbackupEnabled(isSnapBackupEnabled);
        }
        if (snapToTapeSelectedEngine != null) {
            snapCopyInfo.setSnapToTapeSelectedEngine(snapToTapeSelectedEngine);
        }
        commonProps.setSnapCopyInfo(snapCopyInfo);

        commonProps.setNumberOfBackupStreams((long)readers);

        // Only the exact string "CRASH" turns quiescing off; every other value, including "crash"
        // in lower case, leaves it on. The Google Cloud rule below can still override it.
        boolean quiesceGuestFileSystemAndApplications = true;
        if (backupType.equals("CRASH")) {
            quiesceGuestFileSystemAndApplications = false;
        }
        scProps.getVsaSubclientProp().setQuiesceGuestFileSystemAndApplications(quiesceGuestFileSystemAndApplications);

        if (vsSnapInfo != null) {
            scProps.getVsaSubclientProp().setProxyESXServer(vsSnapInfo);
        }
        if (vsRetention != null) {
            scProps.getVsaSubclientProp().setVirtualServerRetention(vsRetention);
        }
        scReq.setSubClientProperties(scProps);

        // The new group's content comes from the JSON inventory and is marked ADD, not OVERWRITE.
        VMSubClientEntity vmContent = vsaInventoryArrayJsonToVMSubClientEntity(vsaInventoryItemListJson);

        scProps.setVmContentOperationType(ListOperationType.ADD);
        scProps.setVmContent(vmContent);
        // The first subclient of the client is used as a template: its application id is copied
        // and its vendor type decides the vendor-specific settings below.
        List<SubClientInfo> scList = entityService.getSubclientsForClient(serverId, 106);
        if (scList.isEmpty()) {
            String message = "No subclient found to get entity info";
            logger.error(message);
            throw new RuntimeException(message);
        }
        SubClientEntity defaultScEntity = scList.get(0).getSubClientEntity();
        try {
            // For Microsoft vendors, changed block tracking is turned on only when the instance
            // has the custom property with value "1"; otherwise the flag is left unset.
            if (VSVendor.MICROSOFT == scList.get(0).getVsaSubclientProp().getVendorType()) {
                ApplicationProp appProp = serverService.getAppPropertiesForInstance(defaultScEntity.getInstanceId());
                for (AttributeInfo attr : appProp.getVirtualServerInfo().getCustomPropList()) {
                    if (attr.getName().equalsIgnoreCase("VMInfoProp_ChangeBlockTrackingOnVM") && attr.getValue().equals("1")) {
                        scProps.getVsaSubclientProp().setUseChangedTrackingOnVM(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the instance properties is logged at debug level and
            // creation continues without the tracking setting.
            logger.debug("CBT property not properly set due to" + e.getMessage());
        }

        SubClientEntity scEntity = new SubClientEntity();
        scEntity.setClientId(serverId);
        scEntity.setSubclientName(name);
        scEntity.setAppName("Virtual Server");
        scEntity.setApplicationId(defaultScEntity.getApplicationId());
        scProps.setSubClientEntity(scEntity);
        // The plan entity is always attached, carrying null or 0 when storage was set directly
        // above.
        scProps.setPlanEntity( new PlanEntity().setPlanId(planId));
        // Vendor rules run after the Microsoft check and in this order: vCloud turns tracking on,
        // Azure Stack turns it off, Google Cloud turns quiescing off.
        if (VSVendor.VCLOUD == scList.get(0).getVsaSubclientProp().getVendorType()) {
            scProps.getVsaSubclientProp().setUseChangedTrackingOnVM(true);
        }
        if (VSVendor.AZURE_STACK == scList.get(0).getVsaSubclientProp().getVendorType()) {
            scProps.getVsaSubclientProp().setUseChangedTrackingOnVM(false);
        }
        if (VSVendor.GOOGLE_CLOUD == scList.get(0).getVsaSubclientProp().getVendorType()) {

            scProps.getVsaSubclientProp().setQuiesceGuestFileSystemAndApplications(false);
        }
        // Owner detection always starts off for a new group; updateOptions can turn it on later.
        scProps.getVsaSubclientProp().setAutoDetectVMOwner(false);

        // Runs last so it wins over the vendor rules: for example a vCloud group with a healthcare
        // system ends with tracking off.
        if (meditechSystem != null) {
            scProps.setHcSubclientProp(meditechSystem);
            scProps.getVsaSubclientProp().setUseChangedTrackingOnVM(false);
        }

        RequestObject requestObj = RequestObject.post("/subclient", scReq);
        Map<String, String> headerMap = new HashMap<>();
        // The LookupNames header is set to "true" on the create request only.
        headerMap.put("LookupNames", "true");
        requestObj.setCustomHeaders(headerMap);

        CreateSubClientResponse scCreateResp = serverBroker.getResponse(requestObj, CreateSubClientResponse.class);
        GenericEntityResponse resp = scCreateResp.getResponse();
        // Only the single response entry is checked; a non-zero code is thrown with the server's
        // message and nothing is refreshed.
        if (resp.getErrorCode(true)!=0)
            throw new ServerException(resp.getErrorCode(true).intValue(), resp.getErrorString(), true);

        // Both the client and its list of subclients are refreshed so the new group is visible
        // under the client.
        entityService.refreshClient(serverId);
        entityService.refreshSubclientsPerClient(serverId, 106);
        return scCreateResp.getResponse().getEntity().getSubclientId();
    }

    /**
     * Converts a JSON array of inventory items into one parent entity whose children are the
     * items. Only two levels are copied: each item and its direct children; deeper children are
     * not carried over.
     */
    public VMSubClientEntity vsaInventoryArrayJsonToVMSubClientEntity(String vsaInventoryItemListJson) {
        VsaInventoryItem[] items = CVGson.buildGson().fromJson(vsaInventoryItemListJson, VsaInventoryItem[].class);
        VMSubClientEntity vmContent = new VMSubClientEntity();
        List<VMSubClientEntity> vms = new ArrayList<>();
        for (VsaInventoryItem item : items) {
            VMSubClientEntity vm = new VMSubClientEntity();
            setVMSubClientEntityHelper(vm, item);
            // A null or empty child list leaves the entity's children unset instead of setting an
            // empty list.
            if (item.getChildren() != null && item.getChildren().size()> 0) {
                List<VMSubClientEntity> vmSubClientEntityChildren = new ArrayList<>();
                for (VsaInventoryItem child : item.getChildren()) {
                    VMSubClientEntity vmChild = new VMSubClientEntity();
                    setVMSubClientEntityHelper(vmChild, child);
                    vmSubClientEntityChildren.add(vmChild);
                }
                vm.setChildren(vmSubClientEntityChildren);
            }
            vms.add(vm);
        }
        vmContent.setChildren(vms);
        return vmContent;
    }

    /**
     * Copies type, display name, value and the two rule flags from an inventory item. The GUID is
     * preferred as the entity name; the plain name is used only when the GUID is null, and with
     * both null the name stays unset.
     */
    private void setVMSubClientEntityHelper(VMSubClientEntity vm, VsaInventoryItem item) {
        vm.setType(item.getType());
        vm.setDisplayName(item.getDisplayName());
        if (item.getGuid() != null) {
            vm.setName(item.getGuid());
        } else if (item.getName() != null){
            vm.setName(item.getName());
        }
        if (item.getValue() != null) {
            vm.setValue(item.getValue());
        }
        vm.setAllOrAnyChildren(item.getAllOrAnyChildren());
        vm.setEqualsOrNotEquals(item.getEqualsOrNotEquals());
    }

    /**
     * Wraps a flat list as the children of a new parent entity, the shape the content, filter and
     * preview requests expect.
     */
    private VMSubClientEntity groupInVMSubClientEntity(List<VMSubClientEntity> contentEntities) {
        VMSubClientEntity parent = new VMSubClientEntity();
        parent.setChildren(contentEntities);
        return parent;
    }

    /**
     * Builds a schedule subtask that powers on VMs out of place for backup validation, with a
     * schedule pattern converted from the given Schedule and the validation target and operation
     * type supplied by the caller.
     */
    protected SubTaskInfo getBackupValidationSTInfo(final Schedule sched, VMOperationType vmOperationType ,Locale locale,GenericEntity validationEntity) {
        SimpleDateFormat tsFormatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.S", locale);
        
        ScheduleConverterUtil scheduleConverterUtil=new ScheduleConverterUtil();
        Pattern nPattern = null;
        nPattern = new Pattern();
        // The converter fills the pattern in place from the schedule's frequency settings.
        scheduleConverterUtil.convertSchedule_ToXmlMessagePattern(sched,nPattern);

        String name = "Admin Console schedule pattern " + tsFormatter.format(new Date());
        nPattern.setName(sched.getName());
        nPattern.setDescription(name);

        SubTask nSubTask = new SubTask();
        nSubTask.setOperationType(sched.getOperationType());
        nSubTask.setSubTaskType(sched.getSubTaskType());
        nSubTask.setFlags(sched.getFlags());

        String desc = sched.getName();
        // A null or empty schedule name falls back to a timestamped default for the subtask name.
        if (desc == null || desc.isEmpty()) {
            desc = "Admin Console vmGroup backup validation schedule " + tsFormatter.format(new Date());
        }
        nSubTask.setSubTaskName(desc);

        AdminOption nAdminOption = new AdminOption();
        JobOption nJobOption = new JobOption();
        ArrayList<VMOpReq> vmOptionsList = new ArrayList<>();
        // One VM option is sent with fixed values: power on, no linked clone, out-of-place target
        // and the VMW vendor.
        VMOpReq vmOption = new VMOpReq();
        vmOption.setPowerOnVM(true);
        vmOption.setFlags(0);
        vmOption.setUseLinkedClone(false);
        vmOption.setVmTargetType(VMTargetType.OUTOFPLACE);
        vmOption.setDoLinkedCloneFromLocalTemplateCopy(false);
        vmOption.setVendor(VSVendor.VMW);
        vmOptionsList.add(vmOption);
        VMProvisioningOption vmProvisioningOption = nAdminOption.getVmProvisioningOption();
        vmProvisioningOption.setValidationEntity(validationEntity);
        vmProvisioningOption.setOperationType(vmOperationType);
        vmProvisioningOption.setVirtualMachineOption(vmOptionsList);
        nJobOption.setAdminOpts(nAdminOption);


        SubTaskInfo nSubTaskInfo = new SubTaskInfo();
        if (nPattern != null) {
            nSubTaskInfo.setPattern(nPattern);
        }
        nSubTaskInfo.setSubTask(nSubTask);
        nSubTaskInfo.setOptions(nJobOption);

        return nSubTaskInfo;
    }

    /**
     * Returns the form-encoded UTF-8 form of the string. UTF-8 is always supported by the Java
     * platform, so the null return is not reached in practice.
     */
    public String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Creates a scheduled backup validation task for one subclient, using LIVE_MOUNT as the VM
     * operation type, and returns the server's task response.
     */
    public CreateTaskResp createSubclientBackupValidationSchedule(SubClientEntity subClientEntity, Schedule schedule, Locale locale) {
        TaskInfo taskInfo = new TaskInfo();
        GenericEntity ge = new GenericEntity();
        ge.setSubclientId(subClientEntity.getSubclientId());
        ge.setClientSidePackage(true);
        ge.setConsumeLicense(true);
        SubTaskInfo subTaskInfo = getBackupValidationSTInfo(schedule, VMOperationType.LIVE_MOUNT,locale, ge);
        // Replaces the operation type copied from the schedule, so the task always runs as VM
        // management whatever the schedule carried.
        subTaskInfo.getSubTask().setOperationType(TaskOperationType.VIRTUAL_MACHINE_MANAGEMENT);
        List<SubTaskInfo> subTasks = new ArrayList<>();
        subTasks.add(subTaskInfo);
        taskInfo.setSubTasks(subTasks);

        Task task = new Task();
        // Task id 0 and sequence number 0 are sent for a new task, with the owner set to id 1 and
        // the name "admin" rather than the logged-in user.
        task.setTaskType(TaskType.SCHEDULE);
        task.setOwnerId(1);
        task.setOwnerName("admin");
        task.setSequenceNumber(new Long(0));
        task.setInitiatedFrom(InitFromType.NONE);
        task.setPolicyType(PolicyType.DATA_PROTECTION);
        task.setTaskId(0);
        taskInfo.setTask(task);

        // A single association at CommCell level is attached to the task.
        GenericEntity association = new GenericEntity();
        association.setType(CommCellType.GALAXY);
        association.setClientSidePackage(true);
        association.setConsumeLicense(true);
        association.setClientSidePackage(true);
        List<GenericEntity> associations = new ArrayList<>();
        associations.add(association);
        taskInfo.setAssociations(associations);

        CreateTaskReq req = new CreateTaskReq();
        req.setTaskInfo(taskInfo);

        return serverBroker.getResponse(RequestObject.post("/CreateTask", req), CreateTaskResp.class);
    }

    /**
     * Starts an immediate backup validation task using live mount and returns the server's task
     * response. A non-null clientId takes precedence: the whole client is validated and
     * subClientId is ignored.
     */
    public CreateTaskResp validateSubclient(Integer subClientId, Integer clientId, Integer toTime) {
        GenericEntity ge = new GenericEntity();
        if (clientId != null) {
            ge.set_type_(EntityType.CLIENT_ENTITY);
            ge.setClientId(clientId);
        } else {
            ge.set_type_(EntityType.SUBCLIENT_ENTITY);
            ge.setSubclientId(subClientId);
        }
        ge.setClientSidePackage(true);
        ge.setCommCellId(csInfo.getCcId());
        ge.setConsumeLicense(true);
        ge.setType(CommCellType.GALAXY);
        ge.setClientSidePackage(true);
        ge.setSrmReportSet(0);
        ge.setSrmReportType(0);

        ArrayList<VMOpReq> vmOptionsList = new ArrayList<>();
        VMOpReq vmOption = new VMOpReq();
        vmOption.setPowerOnVM(true);
        vmOption.setFlags(0);
        vmOption.setUseLinkedClone(false);
        vmOption.setVmTargetType(VMTargetType.OUTOFPLACE);
        vmOption.setDoLinkedCloneFromLocalTemplateCopy(false);
        vmOption.setVendor(VSVendor.VMW);
        // When toTime is given, the browse time is set so validation uses backup data up to that
        // time; otherwise no browse time is set.
        if (toTime != null) {
            vmOption.getOneTouchResponse().getDataBrowseTime().setTime(toTime);
        }
        vmOptionsList.add(vmOption);
        VMProvisioningOption vmProvisioningOption = new VMProvisioningOption();
        // Workflow invocation per job is turned on for validation run here, unlike the scheduled
        // form.
        vmProvisioningOption.setInvokeWorkflowperJob(true);
        vmProvisioningOption.setOperationType(VMOperationType.LIVE_MOUNT);
        vmProvisioningOption.setValidationEntity(ge);
        vmProvisioningOption.setVirtualMachineOption(vmOptionsList);

        CreateTaskReq taskReq = new CreateTaskReq();
        TaskInfo info = new TaskInfo();
        Task task = new Task();
        task.setInitiatedFrom(InitFromType.GUI);
        task.setTaskType(TaskType.IMMEDIATE);
        TaskFlags flags = new TaskFlags();
        flags.setDisabled(false);
        task.setTaskFlags(flags);
        info.setTask(task);
        JobOption jobOption = new JobOption();
        jobOption.getAdminOpts().setVmProvisioningOption(vmProvisioningOption);
        ArrayList<SubTaskInfo> subtasks = new ArrayList<SubTaskInfo>();
        // A single subtask of admin type carries the VM provisioning options.
        subtasks.add(new SubTaskInfo());
        SubTask subtask = new SubTask();
        subtask.setOperationType(TaskOperationType.VIRTUAL_MACHINE_MANAGEMENT);
        subtask.setSubTaskType(SubTaskType.ADMIN);
        subtasks.get(0).setSubTask(subtask);
        subtasks.get(0).setOptions(jobOption);
        // The associations list is taken from the task info, filled and then set back on it.
        List<GenericEntity> associations = info.getAssociations();
        GenericEntity association = new GenericEntity();
        association.setConsumeLicense(true);
        association.setType(CommCellType.GALAXY);
        association.setClientSidePackage(true);
        associations.add(association);
        info.setAssociations(associations);
        info.setSubTasks(subtasks);

        taskReq.setTaskInfo(info);

        return serverBroker.getResponse(RequestObject.post("CreateTask", taskReq), CreateTaskResp.class);
    }

    /**
     * Starts an immediate backup of the given subclients and returns the task response. backupType
     * must name a BackupLevel constant, or valueOf throws IllegalArgumentException before the
     * request is sent.
     */
    public CreateTaskResp backupSubClient(List<Integer> subClientList, String backupType, List<String> vmGuidList, boolean notifyUser) {
        CreateTaskReq createTaskReq = new CreateTaskReq();
        TaskInfo taskInfo = createTaskReq.getTaskInfo();
        List<GenericEntity> geList = new ArrayList<>();
        // One association entity per subclient id; an empty list sends a task with no
        // associations.
        for (Integer subClientId : subClientList) {
            GenericEntity ge = new GenericEntity();
            ge.set_type_(EntityType.CLIENT_ENTITY);
            ge.setClientSidePackage(true);
            ge.setCommCellId(csInfo.getCcId());
            ge.setConsumeLicense(true);
            ge.setSubclientId(subClientId);
            ge.setType(CommCellType.GALAXY);
            ge.setClientSidePackage(true);
            ge.setSrmReportSet(0);
            ge.setSrmReportType(0);
            geList.add(ge);
        }      

        Task task = new Task();
        taskInfo.setTask(task);
        // The owner name comes from the logged-in user, unlike the validation schedule, which uses
        // a fixed owner.
        task.setOwnerName(loginContext.getUserEntity().getUserName());
        task.setTaskType(TaskType.IMMEDIATE);
        task.setPolicyType(PolicyType.DATA_PROTECTION);
        task.setInitiatedFrom(InitFromType.GUI);
        TaskFlags taskFlags = new TaskFlags();
        taskFlags.setDisabled(Boolean.FALSE);
        task.setTaskFlags(taskFlags);

        SubTaskInfo subTask = new SubTaskInfo();
        SubTask sTask = subTask.getSubTask();
        sTask.setOperationType(TaskOperationType.BACKUP);
        sTask.setSubTaskName("web sub task");
        sTask.setSubTaskType(SubTaskType.BACKUP);

        subTask.getOptions().getCommonOpts().setNotifyUserOnJobCompletion(notifyUser);
        JobOption options = subTask.getOptions();
        AdminOption adminOpts = options.getAdminOpts();
        UpdateOption updateOption = adminOpts.getUpdateOption();
        updateOption.setInvokeLevel(InvokedFrom.NONE);
        adminOpts.setUpdateOption(updateOption);
        options.setAdminOpts(adminOpts);
        BackupOption backupOptions = options.getBackupOpts();
        backupOptions.setBackupLevel(BackupLevel.valueOf(backupType));
        backupOptions.setIsSpHasInLineCopy(false);
        backupOptions.setRunIncrementalBackup(true);
        // Synthetic full disables the separate incremental run and sets the incremental level to
        // BEFORE_SYNTH; every other level keeps the incremental run on.
        if (BackupLevel.SYNTHETIC_FULL == BackupLevel.valueOf(backupType)) {
            backupOptions.setIncLevel(IncrementalLevel.BEFORE_SYNTH);
            backupOptions.setRunIncrementalBackup(false);
        }
        // With a non-empty GUID list only those VMs are backed up; null or empty backs up the
        // whole group.
        if (!CVCoreUtil.isNullOrEmpty(vmGuidList)) {
            VSABkpOption vsaBkpOpts = new VSABkpOption();
            vsaBkpOpts.setBackupFailedVMsOnly(false);
            for (String vmGuid: vmGuidList) {
                VSASelectiveVMInfo vmInfo = new VSASelectiveVMInfo();
                vmInfo.setVmGuid(vmGuid);
                vsaBkpOpts.getSelectiveVMInfo().add(vmInfo);
            }
            backupOptions.setVsaBackupOptions(vsaBkpOpts);
        }

        taskInfo.setSubTasks(Arrays.asList(subTask));
        taskInfo.setAssociations(geList);
        createTaskReq.setTaskInfo(taskInfo);
        return serverBroker.getResponse(RequestObject.post("/CreateTask", createTaskReq), CreateTaskResp.class);    
    }

    /**
     * Deletes a group, checks every response entry for errors and refreshes both the subclient and
     * its client's subclient list.
     */
    public void deleteSubclient(Integer subclientId) {
        // The client id is read before the delete so the client's subclient list can be refreshed
        // afterwards.
        SubClientInfo subClient = entityService.getSubclientForId(subclientId);
        Integer clientId = subClient.getSubClientEntity().getClientId();
         
        DeleteSubClientResponse delResp = serverBroker.getResponse(RequestObject.delete("/subclient/"+subclientId), DeleteSubClientResponse.class);

        List<GenericEntityResponse> resp = delResp.getResponse();
        if (resp != null) {
            for (GenericEntityResponse geResp : resp) {
                if (geResp.getErrorCode(true)!=0){
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                }
            }
        }
        entityService.refreshSubclient(subclientId);
        entityService.refreshSubclientsPerClient(clientId, 106);
    }

    /**
     * Points a group at a storage policy and updates a few basic options in one request. A storage
     * policy id of null or 0 creates a new policy from retention and library; name, readers, owner
     * detection, transport mode and backup type change only when supplied.
     */
    public void updateStorageForCollection(Integer collectionId, Integer libId, Integer retention, String name, Integer readers, 
                                            String backupType, String transportMode, Boolean autoDetectVMOwner, Integer storagePolicyId) {
        logger.debug("Updating storage for collection {}", collectionId);
        String api = "/Subclient/"+collectionId;
     
        UpdateSubClientPropertiesRequest updateScReq = new UpdateSubClientPropertiesRequest();
        if (StringUtils.isNotEmpty(name)) {
            updateScReq.setNewName(name);
        }

        GenericEntity ge = new GenericEntity();
        ge.setSubclientId(collectionId);
        updateScReq.getAssociation().getEntity().add(ge);
        SubClientInfo scProps = updateScReq.getSubClientProperties();
        SubClientEntity scEntity = scProps.getSubClientEntity();
        scEntity.setSubclientId(collectionId);
        scProps.setSubClientEntity(scEntity);

        SubClientCommonProp commonProps = scProps.getCommonProperties();
        commonProps.setEnableBackup(true);
        // Example: storagePolicyId 0, retention 30, libId 4 creates a policy and uses its id;
        // storagePolicyId 9 sends 9 and creates nothing.
        if (storagePolicyId == null || storagePolicyId == 0) {
            storagePolicyId = storageService.createStoragePolicy(retention, libId);
        }
        StorageDevice sp = scProps.getCommonProperties().getStorageDevice();
        sp.getDataBackupStoragePolicy().setStoragePolicyId(storagePolicyId);
        sp.setSoftwareCompression(Compression.USE_STORAGE_POLICY_SETTINGS);

        if (readers != null && readers != 0) {
            scProps.getCommonProperties().setNumberOfBackupStreams((long)readers);
        }

        if (autoDetectVMOwner != null) {
            scProps.getVsaSubclientProp().setAutoDetectVMOwner(autoDetectVMOwner);
        }

        // transportMode must name a TransportModeForVMWare constant when non-empty, or valueOf
        // throws.
        if (StringUtils.isNotEmpty(transportMode)) {
            scProps.getCommonProperties().getSnapCopyInfo().setTransportModeForVMWare(TransportModeForVMWare.valueOf(transportMode));
        }
        
        // Only the exact string "CRASH" turns quiescing off; any other non-empty value turns it
        // on.
        if (StringUtils.isNotEmpty(backupType)) {
            scProps.getVsaSubclientProp().setQuiesceGuestFileSystemAndApplications(!"CRASH".equals(backupType));
        }
        updateScReq.setSubClientProperties(scProps);
        UpdateSubClientPropertiesResponse updateResp = serverBroker.getResponse(RequestObject.post(api, updateScReq), UpdateSubClientPropertiesResponse.class);
        List<GenericEntityResponse> resp = updateResp.getResponse();
        if (resp != null) {
            for (GenericEntityResponse geResp : resp) {
                if (geResp.getErrorCode(true)!=0){
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                }
            }
        }

        logger.debug("Storage for collection {} updated", collectionId);
        entityService.refreshSubclient(collectionId);
    }

    /**
     * Returns the group's proxies wrapped as an instance, so callers handle subclient and client
     * proxies alike. With includeClientProxy false an empty proxy list is returned as is.
     */
    public InstanceInformation getProxyForSubClient (Integer subclientId,  boolean includeClientProxy) {
        SubClientInfo subClientInfo = entityService.getSubclientForId(subclientId);
        MemberServers proxyList = subClientInfo.getVsaSubclientProp().getProxies();
        
        if ( includeClientProxy && proxyList.getMemberServers().size() == 0) {
            //no proxy configured on the subclient, fall back to the client's proxies
            return serverService.getProxyForClientByClientId(subClientInfo.getSubClientEntity().getClientId());
        }
        // Only the associated clients of the instance are filled; other instance fields stay at
        // their defaults.
        VirtualServerInstance vsi = new VirtualServerInstance();
        InstanceInformation instance = new InstanceInformation();
        vsi.setAssociatedClients(proxyList);
        instance.setVirtualServerInstance(vsi);
        
        return instance;
    }

    /**
     * Replaces the proxy list of a group from id pairs and refreshes it after a successful update.
     */
    public void updateProxyForSubClient(Integer subclientId, List<IdIdName> proxyList) {
        SubClientInfo scProps = new SubClientInfo();

        SubClientEntity scEntity = new SubClientEntity();
        scEntity.setSubclientId(subclientId);

        VSASubclientProp vsaSubclientProp = new VSASubclientProp();
        scProps.setSubClientEntity(scEntity);
        scProps.setVsaSubclientProp(vsaSubclientProp);

        MemberServers proxies = new MemberServers();
        for (IdIdName idName : proxyList) {
            MemberServer proxy = new MemberServer();
            GenericEntity ge = proxy.getClient();
            // The second id chooses the proxy kind: 0 gives a client, 1 a client group, with the
            // first id and name as its id and name. Any other value adds a proxy with an empty
            // client entity.
            if (idName.getId2() == 0) {
                ge.set_type_(EntityType.CLIENT_ENTITY);
                ge.setClientId(idName.getId1());
                ge.setClientName(idName.getName());
            }
            if (idName.getId2() == 1) {
                ge.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                ge.setClientGroupId(idName.getId1());
                ge.setClientGroupName(idName.getName());
            }
            proxies.getMemberServers().add(proxy);
        }
        vsaSubclientProp.setProxies(proxies);

        UpdateSubClientPropertiesRequest updateScReq = new UpdateSubClientPropertiesRequest();
        updateScReq.setSubClientProperties(scProps);
        UpdateSubClientPropertiesResponse updateResp = serverBroker.getResponse(RequestObject.post("/Subclient/"+subclientId, updateScReq), UpdateSubClientPropertiesResponse.class);
        List<GenericEntityResponse> resp = updateResp.getResponse();
        if (resp != null) {
            for (GenericEntityResponse geResp : resp) {
                if (geResp.getErrorCode(true)!=0){
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                }
            }
        }
        logger.debug("Proxies for collection {} updated", subclientId);
        entityService.refreshSubclient(subclientId);
    }

    /**
     * Sets one ESX server as the snap failover host of a group. The instance comes from the first
     * subclient of the client, so the client must have at least one subclient.
     */
    public void updateEsxProxyForSubClient(Integer clientId, Integer subclientId, String esxServer) {
        SubClientInfo scProps = new SubClientInfo();
        List<SubClientInfo> scList = entityService.getSubclientsForClient(clientId, 106);
        if (scList.isEmpty()) {
            String message = "No subclient found to get entity info";
            logger.error(message);
            throw new RuntimeException(message);
        }
        SubClientEntity defaultScEntity = scList.get(0).getSubClientEntity();
        
        VSASubclientProp vsaSubClientInfo = new VSASubclientProp();
        VSSnapInfo snapInfo = new VSSnapInfo();
        InstanceEntity insEntity = new InstanceEntity();
        insEntity.setClientId(defaultScEntity.getClientId());
        insEntity.setInstanceId(defaultScEntity.getInstanceId());
        // The application id and name are fixed here rather than copied from the template
        // subclient.
        insEntity.setApplicationId(106);
        insEntity.setAppName("Virtual Server");
        snapInfo.setVsInstance(insEntity);
        List<String> serverList = new ArrayList<>();
        // The list holds exactly the one given host, so any earlier hosts are not included in the
        // request.
        serverList.add(esxServer);
        snapInfo.setSnapFailoverESXHosts(serverList);
        vsaSubClientInfo.setProxyESXServer(snapInfo);
        scProps.setVsaSubclientProp(vsaSubClientInfo);

        UpdateSubClientPropertiesRequest updateScReq = new UpdateSubClientPropertiesRequest();
        updateScReq.setSubClientProperties(scProps);
        UpdateSubClientPropertiesResponse updateResp = serverBroker.getResponse(RequestObject.post("/Subclient/"+subclientId, updateScReq), UpdateSubClientPropertiesResponse.class);
        List<GenericEntityResponse> resp = updateResp.getResponse();
        if (resp != null) {
            for (GenericEntityResponse geResp : resp) {
                if (geResp.getErrorCode(true)!=0){
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);
                }
            }
        }
        logger.debug("Proxies for collection {} updated", subclientId);
        entityService.refreshSubclient(subclientId);
    }

    /**
     * Removes a VM from a group: if its GUID is among the content rules that rule is removed;
     * otherwise a VM name exclusion filter is added. The full lists are then saved through
     * modifyCollectionContent.
     */
    public void removeVMfromSubClient(String vmGuid, String vmName, Integer subclientId) {
        SubClientInfo subclient = entityService.getSubclientForId(subclientId);
       
        boolean isContent = false;
        List<VMSubClientEntity> vmContent = subclient.getVmContent().getChildren();
        // Only the first content entry whose name equals the GUID is removed; an empty GUID skips
        // the search.
        if (StringUtils.isNotEmpty(vmGuid)) {
            for (Iterator<VMSubClientEntity> itr = vmContent.iterator(); itr.hasNext();) {
                VMSubClientEntity vm = itr.next();
                // Content entities are named by GUID when one exists, as
                // setVMSubClientEntityHelper does, so matching by GUID finds VMs added by GUID.
                if (vm.getName().equals(vmGuid)) {
                    itr.remove();
                    isContent = true;
                    break;
                }
            }
        }
        List<VMSubClientEntity> vmFilters = subclient.getVmFilter().getChildren();
        // Example: a VM added through a host or rule rather than by GUID is not found above, so a
        // VMName filter for its display name is added to exclude it.
        if ((!isContent) && StringUtils.isNotEmpty(vmName)) {
            VMSubClientEntity newFilter = new VMSubClientEntity();
            newFilter.setAllOrAnyChildren(true);
            newFilter.setType(VSObjType.VMName);
            newFilter.setDisplayName(vmName);
            newFilter.setEqualsOrNotEquals(true);
            boolean filterExists = false;
            // A filter with the same kind, type, display name and match flag counts as a
            // duplicate, so removing the same VM twice adds only one filter.
            for (VMSubClientEntity filter : vmFilters) {
                if (filter.getAllOrAnyChildren().equals(newFilter.getAllOrAnyChildren()) &&
                    filter.getType().equals(newFilter.getType()) &&
                    filter.getDisplayName().equals(newFilter.getDisplayName()) &&
                    filter.getEqualsOrNotEquals().equals(newFilter.getEqualsOrNotEquals()) 
                ) {
                    filterExists = true;
                    break;
                }
            }
            if (!filterExists) {
                vmFilters.add(newFilter);
            }           
        }
        // Disk filters are passed back unchanged so that the overwrite keeps them.
        CollectionContent content = new CollectionContent(vmContent,vmFilters,subclient.getVmDiskFilter().getFilters());
        try {
            modifyCollectionContent(content,subclientId);
        } finally {
            // The lists above were edited in the cached subclient, so it is read again in any case.
            entityService.refreshSubclient(subclientId);
        }

    }


    /**
     * Lists the snapshot engines available for the given instance and subclient, as id and name
     * pairs.
     */
    public List<IdName> getSnapShotEngines(InstanceEntity instance, Integer subclientId) {
        GetSnapShotEngineReq req=new GetSnapShotEngineReq();

        req.getSubClientInfo().setClientId(instance.getClientId());
        req.getSubClientInfo().setInstanceId(instance.getInstanceId());
        req.getSubClientInfo().setApplicationId(instance.getApplicationId());
        req.getSubClientInfo().setSubclientId(subclientId);

        RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", req);
        return serverBroker.getResponse(reqHolder, GetSnapShotEngineResp.class).getSnapShotEngine();
    }

    /**
     * Picks the snapshot engine matching the vendor by name, ignoring case. Returns an entity with
     * no id or name set when no engine matches; VSVendor.valueOf throws for an unknown vendor
     * name.
     */
    public SnapShotEngineEntity getVSASnapEngine(InstanceEntity instance , int subclientId , String vendor) {
        SnapShotEngineEntity snapShotEngine= new SnapShotEngineEntity();
        List<IdName> snapEngines = getSnapShotEngines(instance,subclientId);
        String snapName="";
        // Vendors map to fixed engine names; NUTANIX and any unlisted vendor use an empty name,
        // which matches only an engine whose name is empty.
        switch (VSVendor.valueOf(vendor)) {
            case VMW:
            case AZURE_STACK:
            case AZURE_V2:
                snapName = "Virtual Server Agent snap";
                break;
            case AMAZON:
                snapName = "Amazon Web Services";
                break;
            case NUTANIX:
                snapName = "";
                break;
            case GOOGLE_CLOUD:
                snapName = "Google Cloud Platform Snap";
                break;
            case KUBERNETES:
                snapName = "Kubernetes CSI Snap";
                break;
            default:
                snapName = "";
                break;
        }
        String snapNameToMatch = snapName;
        // The first matching engine in the server's order is used.
        Optional<IdName> result= snapEngines.stream() .filter(engine -> engine.getName().equalsIgnoreCase(snapNameToMatch)) .findFirst();
        if (result.isPresent()) {
            snapShotEngine.setSnapShotEngineId(result.get().getId());
            snapShotEngine.setSnapShotEngineName(result.get().getName());
        }
        return snapShotEngine;
    }

    /**
     * Turns snapshot backup on or off for a group and, when enabling, selects the vendor's engine.
     * serverId and collectionId must be numeric strings, since both are parsed with
     * Integer.parseInt.
     */
    public void manageIntellisnapOperation(String vendor,String action, String serverId,String collectionId ) {

        UpdateSubClientPropertiesRequest updateReq = new UpdateSubClientPropertiesRequest();

        InstanceEntity instance =   serverService.getInstanceProperties(Integer.parseInt(serverId));
        
        SnapShotEngineEntity snapShotEngine=getVSASnapEngine(instance,Integer.parseInt(collectionId),vendor);
        
        SnapCopyInfo snapCopyInfo= new SnapCopyInfo();
        SubClientCommonProp commonProps = new SubClientCommonProp();

        // Only the AMAZON vendor requires an engine; other vendors may enable snap backup without
        // one found.
        if (VSVendor.AMAZON.name().equals(vendor)) {
            if (snapShotEngine.getSnapShotEngineId() == 0 || CVCoreUtil.isNullOrEmpty(snapShotEngine.getSnapShotEngineName())) {
                throw new ServerException(clientPropertiesUtil.localizeWithClientBundle("error.noSnapShotEngineAvailable", "localization.collectionsJs", sessionContext.getLocale()), true);
            }
        }

        // Any action other than "enable", ignoring case, disables snap backup.
        snapCopyInfo.setIsSnapBackupEnabled(action.equalsIgnoreCase("enable")?true:false);
        commonProps.setIsSnapbackupEnabled(action.equalsIgnoreCase("enable")?true:false);
        // When disabling, the engine is cleared so no engine is sent with the request.
        snapShotEngine=action.equalsIgnoreCase("enable")?snapShotEngine:null;
        snapCopyInfo.setSnapToTapeSelectedEngine(snapShotEngine);
        commonProps.setSnapCopyInfo(snapCopyInfo);
        updateReq.getSubClientProperties().setCommonProperties(commonProps);

        RequestObject reqHolder = RequestObject.post("/Subclient/"+collectionId, updateReq);
        UpdateSubClientPropertiesResponse resp = serverBroker.getResponse(reqHolder, UpdateSubClientPropertiesResponse.class);
        
        // Refreshes happen only when the first response entry reports zero. A non-zero code is
        // thrown with the backend's message.
        if(null != resp.getResponse().get(0) && resp.getResponse().get(0).getErrorCode(true)==0)
        {
            entityService.refreshClient(Integer.parseInt(serverId));
            entityService.refreshSubclient(Integer.parseInt(collectionId));
        }
        else if (null != resp.getResponse().get(0))
            throw new ServerException(resp.getResponse().get(0).getErrorCode().intValue(), resp.getResponse().get(0).getErrorString(), true);
    }

    /**
     * Creates a VM group by cloning a template group with new content from inventory JSON and a
     * new name, and returns the new subclient id.
     */
    public Integer cloneVMGroup(Integer templateVMGroupId, String vsaInventoryItemListJson,
            String vmGroupName, Integer serverId) {
        
        CloneSubClientRequest scReq = new CloneSubClientRequest();
        SubClientInfo scInfo = new SubClientInfo();

        VMSubClientEntity vmContent = vsaInventoryArrayJsonToVMSubClientEntity(vsaInventoryItemListJson);

        scInfo.getSubClientEntity().setSubclientName(vmGroupName);
        scInfo.setVmContent(vmContent);
        // The clone source is named both in the clone entity and in the URL.
        scReq.getCloneEntity().setSubclientId(templateVMGroupId);
        scReq.getCloneEntity().setAppName("Virtual Server");
        scReq.setSubClientProperties(scInfo);

        String reqURL = "/Subclient/" + templateVMGroupId + "/action/Clone";
        CloneSubClientResponse scCloneResp = serverBroker.getResponse(RequestObject.post(reqURL, scReq), CloneSubClientResponse.class);
        
        GenericEntityResponse resp = scCloneResp.getResponse();
        // Only the single response entry is checked; on error nothing is refreshed.
        if (resp.getErrorCode(true)!=0)
            throw new ServerException(resp.getErrorCode(true).intValue(), resp.getErrorString(), true);

        entityService.refreshClient(serverId);
        entityService.refreshSubclientsPerClient(serverId, 106);
        return scCloneResp.getResponse().getEntity().getSubclientId();
    }

    /**
     * Renames a group and refreshes it and its client's subclient list. Any failure, including a
     * non-zero code from the server, is logged and rethrown wrapped in a new ServerException.
     */
    public void changeVMGroupName(Integer vmGroupId, String newVMGroupName) {
        try{
            UpdateSubClientPropertiesRequest updateRequest = new UpdateSubClientPropertiesRequest();
            // The description is set to null, so only the new name is meant to change.
            updateRequest.getSubClientProperties().getCommonProperties().setDescription(null);
            updateRequest.setNewName(newVMGroupName);

            // The group is read before the update so its client id is known for the refresh
            // afterwards.
            SubClientInfo scInfo = entityService.getSubclientForId(vmGroupId);
            Integer clientId = scInfo.getSubClientEntity().getClientId();
            String reqURL = "/Subclient/" + vmGroupId;
            UpdateSubClientPropertiesResponse updateResponse = serverBroker.getResponse(RequestObject.post(reqURL, updateRequest), UpdateSubClientPropertiesResponse.class);
            // Only the first response entry is checked.
            GenericEntityResponse resp = updateResponse.getResponse().get(0);
            if (resp.getErrorCode(true)!=0){
                throw new ServerException(resp.getErrorCode(true).intValue(), resp.getErrorString(), true);
            }
            entityService.refreshSubclient(vmGroupId);
            entityService.refreshSubclientsPerClient(clientId, 106);
        } catch (Exception e) {
            logger.error("Attempt to change VM group name to {} for Id: {} failed",newVMGroupName,vmGroupId);
            throw new ServerException(e);
        }
    }
}
