/*
 * Builds task requests that install, upgrade, repair, update, uninstall and download software on
 * clients or client groups. It posts them to the server through ServerBroker and turns each reply
 * into a job id, a task id or a ServerException. Most push methods fill a CreateTaskReq (a
 * TaskInfo holding one SubTaskInfo whose AdminOption carries an UpdateOption or a
 * ClientInstallOption) and pass it to pushInstallClient. The package-push methods first funnel
 * through the pushSoftwareForClient overloads into one long overload that assembles the installer
 * options. Download and install-update schedules are read, created, modified, run and deleted
 * through schedule and task-operation calls. Separately, startTracking seeds a client-keyed map of
 * JobSummary values, and a shared Timer polls each push job until it completes or runs out of
 * attempts or time, while isPushJobComplete and getPushJobStatus read that map.
 */
package telnerex.web.vsa;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import telnerex.msgs.web.App.AddSoftwarePackageRequest;
import telnerex.msgs.web.App.AddSoftwarePackageResponse;
import telnerex.msgs.web.CVInstallManager.CassandraVersion;
import telnerex.msgs.web.CVInstallManager.ClientSetup;
import telnerex.msgs.web.CVInstallManager.ClientsComposition;
import telnerex.msgs.web.CVInstallManager.Components;
import telnerex.msgs.web.CVInstallManager.FileSystem;
import telnerex.msgs.web.CVInstallManager.GlobalFilter;
import telnerex.msgs.web.CVInstallManager.InstallerFlags;
import telnerex.msgs.web.CVInstallManager.PackageDelivery;
import telnerex.msgs.web.CVInstallManager.PackageInformation;
import telnerex.msgs.web.CVInstallManager.RequestType;
import telnerex.msgs.web.CVInstallManager.SIMOperationType;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.CommCellType;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.PackageEntity;
import telnerex.msgs.web.CvEntities.PlanEntity;
import telnerex.msgs.web.CvEntities.SubtaskEntity;
import telnerex.msgs.web.CvEntities.TaskEntity;
import telnerex.msgs.web.CvEntities.UserEntity;
import telnerex.msgs.web.EVGui.GetFTPServicePackInfoResp;
import telnerex.msgs.web.JobManager.Job;
import telnerex.msgs.web.JobManager.JobSummary;
import telnerex.msgs.web.TMMsg.AdminOption;
import telnerex.msgs.web.TMMsg.ClientDiscoveryType;
import telnerex.msgs.web.TMMsg.ClientInfo;
import telnerex.msgs.web.TMMsg.ClientInstallOption;
import telnerex.msgs.web.TMMsg.ContentIndexingOption;
import telnerex.msgs.web.TMMsg.CreateTaskReq;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.FreqType;
import telnerex.msgs.web.TMMsg.GenericResp;
import telnerex.msgs.web.TMMsg.GetTaskDetailResp;
import telnerex.msgs.web.TMMsg.GetTaskListResp;
import telnerex.msgs.web.TMMsg.IdName;
import telnerex.msgs.web.TMMsg.InitFromType;
import telnerex.msgs.web.TMMsg.InstallOSType;
import telnerex.msgs.web.TMMsg.InstallPackageListResp;
import telnerex.msgs.web.TMMsg.InvokedFrom;
import telnerex.msgs.web.TMMsg.JobOption;
import telnerex.msgs.web.TMMsg.ModifyTaskReq;
import telnerex.msgs.web.TMMsg.PatchInstallType;
import telnerex.msgs.web.TMMsg.SubTask;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.SubTaskType;
import telnerex.msgs.web.TMMsg.Task;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOpType;
import telnerex.msgs.web.TMMsg.TaskOperationReq;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.msgs.web.TMMsg.UpdateOption;
import telnerex.web.config.CVConfig;
import telnerex.web.core.CSInfo;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.CacheService;
import telnerex.web.core.LoginContext;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.core.net.ServerResponse;
import telnerex.web.entity.EntityService;
import telnerex.web.job.JobService;
import telnerex.web.model.PushInstallDeviceInfo;
import telnerex.web.schedule.ScheduleConverterUtil;
import telnerex.web.util.PackageUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One shared instance per application, so serverPushMap and the timer are shared by every caller's
 * requests, not kept per user session.
 */
@ApplicationScoped
public class PushService {

    @Inject
    CVConfig cvConfig;

    @Inject
    ServerBroker  serverBroker;

    @Inject
    CacheService cacheService;

    /**
     * Supplies the logged-in user's id and name for task owners and installer users; the
     * timer-driven trackers do not use it.
     */
    @Inject
    LoginContext loginContext;

    /**
     * Source of the commcell id, commcell name and CommServe host name written into the requests.
     */
    @Inject
    CSInfo csInfo;

    /**
     * Used only by the push job trackers to look up job details by job id.
     */
    @Inject
    JobService jobService;

    /**
     * Only handed to each PushJobTracker.
     */
    @Inject
    ServerService serverService;

    @Inject
    PackageUtil packageUtil;
    
    @Inject
    EntityService entityService;

    private static Logger logger = LoggerFactory.getLogger(PushService.class);

    /**
     * Concurrent because the timer thread writes entries while request threads read them. An entry
     * exists from startTracking until its tracker passes an attempt or time limit; when a job
     * completes, its final summary stays in the map after the tracker stops.
     */
    private Map<Integer, JobSummary>  serverPushMap = new ConcurrentHashMap<Integer, JobSummary>(); // Map<clientId, jobSummary>

    /**
     * A single java.util.Timer, so every tracker runs in turn on the same background thread, and a
     * slow job look-up delays the polls of the others.
     */
    private Timer timer = new Timer();

    /** The timer thread and its trackers end with the application. */
    @PreDestroy
    void cancelTracking() {
        timer.cancel();
    }

    /**
     * Percent-complete value that counts as finished. The Float summary value is compared exactly,
     * so a job at 99.9 percent still counts as running.
     */
    private static int COMPLETED_JOB = 100;

    /**
     * Wraps the one id in a one-element list so a single client or group takes the same path as a
     * list. entityType must be the exact name of an EntityType constant.
     */
    public Integer pushUpdates(Integer clientOrGroupId, String entityType, Boolean requireReboot, Boolean runDatabaseMaintenance, Boolean notifyUserOnJobCompletion) {
    
        List<Integer> clientOrGroupIdList = new ArrayList<>();
        clientOrGroupIdList.add(clientOrGroupId);

        return pushUpdateSoftwareOnClientOrClientGroupList(clientOrGroupIdList, entityType, requireReboot, runDatabaseMaintenance, notifyUserOnJobCompletion);
    }

    /**
     * Builds an immediate INSTALL_UPDATES admin task for several clients or several groups, never
     * a mix. Each id goes into UpdateOption's id list and also gets its own GenericEntity.
     * EntityType.valueOf throws IllegalArgumentException for a name that is not a constant. A
     * valid name other than the two handled leaves the invoke level and entity list unset, and the
     * task is still sent.
     */
    public Integer pushUpdateSoftwareOnClientOrClientGroupList(List<Integer> clientOrGroupIdList, String entityType, Boolean requireReboot, Boolean runDatabaseMaintenance, Boolean notifyUserOnJobCompletion) {

        UpdateOption uo = new UpdateOption();
        uo.setCommcellId(csInfo.getCcId());
        uo.setIgnoreRunningJobs(true);

        List<GenericEntity> clientAndClientGroups = new ArrayList<GenericEntity>();       
        EntityType entityTypeValue = EntityType.valueOf(entityType);

        if(entityTypeValue.equals(EntityType.CLIENT_ENTITY)) {
            uo.setInvokeLevel(InvokedFrom.CLIENT);
            uo.setClientId(clientOrGroupIdList);
            
            for(Integer client : clientOrGroupIdList) {
                GenericEntity entity = new GenericEntity();
                entity.setClientSidePackage(true);
                entity.setConsumeLicense(true);
                entity.setType(CommCellType.GALAXY);
                entity.setClientId(client);
                entity.set_type_(EntityType.CLIENT_ENTITY);
                clientAndClientGroups.add(entity);
            }
        }
        else if(entityTypeValue.equals(EntityType.CLIENT_GROUP_ENTITY)) {
            uo.setInvokeLevel(InvokedFrom.CLIENTGROUP);
            uo.setClientGroup(clientOrGroupIdList);
            
            for(Integer clientGroup : clientOrGroupIdList) {
                GenericEntity entity = new GenericEntity();
                entity.setClientSidePackage(true);
                entity.setConsumeLicense(true);
                entity.setType(CommCellType.GALAXY);
                entity.setClientGroupId(clientGroup);
                entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                clientAndClientGroups.add(entity);
            }
        }
        
        // The install-update options value is fixed at 6 on every call, and only the
        // install-updates job type is switched on.
        uo.setInstallUpdateOptions(6L);
        uo.getInstallUpdatesJobType().setInstallUpdates(true);
        
        // Reboot and database maintenance are set only when the caller passes TRUE; false or null
        // leaves the UpdateOption's own default in place.
        if(Boolean.TRUE.equals(requireReboot)) {
        	uo.setRebootClient(requireReboot);
        }
        if(Boolean.TRUE.equals(runDatabaseMaintenance)) {
        	uo.setRunDBMaintenance(runDatabaseMaintenance);
        }
        AdminOption adminOpts = new AdminOption();
        adminOpts.setUpdateOption(uo);
        uo.setClientAndClientGroups(clientAndClientGroups);

        // The request shape shared by the UpdateOption paths: one SubTaskInfo with the admin
        // options and an ADMIN sub-task, under an immediate Task owned by the logged-in user.
        CreateTaskReq taskReq=new CreateTaskReq();
        TaskInfo taskInfo = new TaskInfo();

        SubTaskInfo subTask = new SubTaskInfo();
        subTask.getOptions().setAdminOpts(adminOpts);

        subTask.getOptions().getCommonOpts().setNotifyUserOnJobCompletion(notifyUserOnJobCompletion); 

        SubTask subsubTask = new SubTask();
        subsubTask.setOperationType(TaskOperationType.INSTALL_UPDATES);
        subsubTask.setSubTaskType(SubTaskType.ADMIN);
        subTask.setSubTask(subsubTask);
        taskInfo.getSubTasks().add(subTask);

        Task task=new Task();
        task.setInitiatedFrom(InitFromType.GUI);
        task.setOwnerId(loginContext.getUserEntity().getUserId());
        task.setOwnerName(loginContext.getUserEntity().getUserName());
        task.setTaskType(TaskType.IMMEDIATE);
        taskInfo.setTask(task);

        taskReq.setTaskInfo(taskInfo);
        return pushInstallClient(taskReq, null);

    }

    /**
     * Same request as a single-id update push, but the job type asks for a client upgrade instead
     * of installing updates, and updateClientAfterInstallation is set. There is no
     * database-maintenance choice, and only one client or group is handled.
     */
    public Integer pushUpgrade(Integer clientOrGroupId, String entityType, Boolean requireReboot, Boolean notifyUserOnJobCompletion) {

        List<Integer> clientOrGroupIdList = new ArrayList<>();
        clientOrGroupIdList.add(clientOrGroupId);

        UpdateOption uo = new UpdateOption();
        uo.setCommcellId(csInfo.getCcId());
        uo.setIgnoreRunningJobs(true);

        List<GenericEntity> clientAndClientGroups = new ArrayList<GenericEntity>();
        GenericEntity entity = new GenericEntity();
        entity.setClientSidePackage(true);
        entity.setConsumeLicense(true);
        entity.setType(CommCellType.GALAXY);

        // One entity is filled from the single id. For an entity type other than the two handled,
        // the entity carries no id but is still added to the list.
        EntityType entityTypeValue = EntityType.valueOf(entityType);

        if(entityTypeValue.equals(EntityType.CLIENT_ENTITY)) {
            uo.setInvokeLevel(InvokedFrom.CLIENT);
            uo.setClientId(clientOrGroupIdList);
            entity.setClientId(clientOrGroupIdList.get(0));
            entity.set_type_(EntityType.CLIENT_ENTITY);
        }
        else if(entityTypeValue.equals(EntityType.CLIENT_GROUP_ENTITY)) {
            uo.setInvokeLevel(InvokedFrom.CLIENTGROUP);
            uo.setClientGroup(clientOrGroupIdList);
            entity.setClientGroupId(clientOrGroupIdList.get(0));
            entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
        }

        clientAndClientGroups.add(entity);
        uo.setUpdateClientAfterInstallation(true);
        uo.getInstallUpdatesJobType().setInstallUpdates(false);
        uo.getInstallUpdatesJobType().setUpgradeClients(true);

        if(Boolean.TRUE.equals(requireReboot)) {
        	uo.setRebootClient(requireReboot);
        }

        uo.setClientAndClientGroups(clientAndClientGroups);
        AdminOption adminOpts = new AdminOption();
        adminOpts.setUpdateOption(uo);

        CreateTaskReq taskReq=new CreateTaskReq();
        TaskInfo taskInfo = new TaskInfo();

        SubTaskInfo subTask = new SubTaskInfo();
        subTask.getOptions().setAdminOpts(adminOpts);

        SubTask subsubTask = new SubTask();
        subsubTask.setOperationType(TaskOperationType.INSTALL_UPDATES);
        subsubTask.setSubTaskType(SubTaskType.ADMIN);
        subTask.setSubTask(subsubTask);
        subTask.getOptions().getCommonOpts().setNotifyUserOnJobCompletion(notifyUserOnJobCompletion); 

        taskInfo.getSubTasks().add(subTask);

        Task task=new Task();
        task.setInitiatedFrom(InitFromType.GUI);
        task.setOwnerId(loginContext.getUserEntity().getUserId());
        task.setOwnerName(loginContext.getUserEntity().getUserName());
        task.setTaskType(TaskType.IMMEDIATE);
        taskInfo.setTask(task);

        taskReq.setTaskInfo(taskInfo);
        return pushInstallClient(taskReq, null);

    }
    
    /**
     * Sends the install-updates operation with both job-type flags off and install type
     * RE_INSTALL_CLIENT, so the install type alone selects the reinstall of one client or group.
     */
    public Integer repairSoftware(Integer clientOrGroupId, String entityType, Boolean requireReboot, String username, String password, Boolean notifyUserOnJobCompletion) {

        List<Integer> clientOrGroupIdList = new ArrayList<>();
        clientOrGroupIdList.add(clientOrGroupId);

        UpdateOption uo = new UpdateOption();
        uo.setCommcellId(csInfo.getCcId());
        uo.setIgnoreRunningJobs(true);

        List<GenericEntity> clientAndClientGroups = new ArrayList<GenericEntity>();
        GenericEntity entity = new GenericEntity();
        entity.setClientSidePackage(true);
        entity.setConsumeLicense(true);
        entity.setType(CommCellType.GALAXY);

        EntityType entityTypeValue = EntityType.valueOf(entityType);

        if(entityTypeValue.equals(EntityType.CLIENT_ENTITY)) {
            uo.setInvokeLevel(InvokedFrom.CLIENT);
            uo.setClientId(clientOrGroupIdList);
            entity.setClientId(clientOrGroupIdList.get(0));
            entity.set_type_(EntityType.CLIENT_ENTITY);
        }
        else if(entityTypeValue.equals(EntityType.CLIENT_GROUP_ENTITY)) {
            uo.setInvokeLevel(InvokedFrom.CLIENTGROUP);
            uo.setClientGroup(clientOrGroupIdList);
            entity.setClientGroupId(clientOrGroupIdList.get(0));
            entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
        }

        clientAndClientGroups.add(entity);
        uo.getInstallUpdatesJobType().setInstallUpdates(false);
        uo.getInstallUpdatesJobType().setUpgradeClients(false);
        uo.getInstallUpdatesJobType().setInstallType(PatchInstallType.RE_INSTALL_CLIENT);

        if(Boolean.TRUE.equals(requireReboot)) {
			uo.setRebootClient(requireReboot);
		}

        uo.setClientAndClientGroups(clientAndClientGroups);
        // Content-indexing analytics, block-level replication and synchronous restore are
        // explicitly switched off for the repair task.
        ContentIndexingOption contentIndOpts = new ContentIndexingOption();
        contentIndOpts.setSubClientBasedAnalytics(false);
        AdminOption adminOpts = new AdminOption();
        adminOpts.setContentIndexingOption(contentIndOpts);

        // Job credentials are attached only when both user name and password are given. The
        // password is sent as UTF-8 bytes, so a character such as é takes two bytes.
        if(username!=null && password!=null){
            ClientInstallOption clientInstallOption = new ClientInstallOption();

            UserPassword clientAuthForJob = new UserPassword();
            clientAuthForJob.setPassword(password.getBytes(Charset.forName("UTF-8")));
            clientAuthForJob.setUserName(username);

            clientInstallOption.setClientAuthForJob(clientAuthForJob);
            adminOpts.setClientInstallOption(clientInstallOption);
        } 

        adminOpts.setUpdateOption(uo);

        CreateTaskReq taskReq=new CreateTaskReq();
        TaskInfo taskInfo = new TaskInfo();
        SubTaskInfo subTask = new SubTaskInfo();
        subTask.getOptions().setAdminOpts(adminOpts);
        subTask.getOptions().getRestoreOptions().getVirtualServerRstOption().setIsBlockLevelReplication(false);
        subTask.getOptions().getRestoreOptions().getCommonOptions().setSyncRestore(false);

        SubTask subsubTask = new SubTask();
        subsubTask.setOperationType(TaskOperationType.INSTALL_UPDATES);
        subsubTask.setSubTaskType(SubTaskType.ADMIN);
        subTask.setSubTask(subsubTask);
        subTask.getOptions().getCommonOpts().setNotifyUserOnJobCompletion(notifyUserOnJobCompletion); 

        taskInfo.getSubTasks().add(subTask);

        Task task=new Task();
        task.setInitiatedFrom(InitFromType.GUI);
        task.setOwnerId(loginContext.getUserEntity().getUserId());
        task.setOwnerName(loginContext.getUserEntity().getUserName());
        task.setTaskType(TaskType.IMMEDIATE);
        taskInfo.setTask(task);

        taskReq.setTaskInfo(taskInfo);
        return pushInstallClient(taskReq, null);

    }

    /**
     * Pre-declares and installs the file-system core package for laptop backup on the named
     * machines. Input that fails isValid stops here with a RuntimeException before anything is
     * sent.
     */
    public Integer pushInstallForLaptops(PushInstallDeviceInfo pushInstallInfo) {
        
        if (!pushInstallInfo.isValid()) {
            throw new RuntimeException("Incomplete or invalid info provided to push install for laptop");
        }
        
        CreateTaskReq taskReq=new CreateTaskReq();
        TaskInfo taskInfo = new TaskInfo();
        
        // The single association carries no client id; the target machines are named only in the
        // client details built below.
        List<GenericEntity> associations = new ArrayList<GenericEntity>();
        GenericEntity entity = new GenericEntity();
        entity.setClientSidePackage(true);
        entity.setConsumeLicense(true);
        entity.setType(CommCellType.GALAXY);
        associations.add(entity);
        
        taskInfo.setAssociations(associations);
        taskReq.setTaskInfo(taskInfo);

        List<SubTaskInfo> subTasks = new ArrayList<SubTaskInfo>();
        taskInfo.setSubTasks(subTasks);
        SubTaskInfo subTask = new SubTaskInfo();
        JobOption options = new JobOption();
        AdminOption adminOpts = new AdminOption();
        ClientInstallOption clientInstallOption = new ClientInstallOption();
        UserPassword clientAuthForJob = new UserPassword();
        clientAuthForJob.setPassword(pushInstallInfo.getPassword().getBytes());
        
        clientAuthForJob.setUserName(pushInstallInfo.getUsername());
        clientInstallOption.setClientAuthForJob(clientAuthForJob);
        List<ClientInfo> clientDetails = new ArrayList<ClientInfo>();
        // Each name becomes a ClientInfo under the local commcell name. Duplicate names are kept
        // as separate entries.
        for (String clientName : pushInstallInfo.getClientNames()) {
            ClientInfo client = new ClientInfo();
            GenericEntity clientEntity = new GenericEntity();
            clientEntity.setClientName(clientName);
            clientEntity.setCommCellName(csInfo.getCcName());
            client.setClientEntity(clientEntity);
            clientDetails.add(client);
        }

        clientInstallOption.setClientDetails(clientDetails);
        clientInstallOption.setDiscoveryType(ClientDiscoveryType.MANUAL);
        // Any OS string other than "windows" in any case, null included, selects UNIX.
        clientInstallOption.setInstallOSType("windows".equalsIgnoreCase(pushInstallInfo.getOs()) ? InstallOSType.WINDOWS:InstallOSType.UNIX);
        ClientSetup installerOption = new ClientSetup();
        // The CommServe's host name, as the other push paths send it (the commcell name is no host name).
        installerOption.setCommServeHostName(csInfo.getHostName());
        installerOption.setOperationtype(SIMOperationType.INSTALL_CLIENT);
        installerOption.setRemoteClient(false);
        installerOption.getUser().setUserName(loginContext.getUserEntity().getUserName());
        installerOption.getUser().setUserId(loginContext.getUserEntity().getUserId());
        installerOption.setRequestType(RequestType.PRE_DECLARE_CLIENT);
        installerOption.getInstallFlags().setOverrideClientInfo(true);
        
        ClientsComposition cc = new ClientsComposition();
        installerOption.getClientComposition().add(cc);
        cc.getClientInfo().getClient().setCvdPort(0);
        cc.getClientInfo().getClient().setEvmgrcPort(0);
        // Marks the composition for the laptop backup role, matching the file-system setting
        // configured for laptop backups just below.
        cc.getClientRoles().setBLaptopBackup(true);
        
        Components components = new Components();
        FileSystem fileSystem = new FileSystem();
        fileSystem.setConfigureForLaptopBackups(true);
        components.setFileSystem(fileSystem);
        
        List<PackageInformation> componentInfo = new ArrayList<PackageInformation>();
        PackageInformation pi = new PackageInformation();
        // The component id is 1 for Windows and 1002 otherwise, following the same OS test as
        // above. The component is marked client-side and licensed.
        pi.setComponentId("windows".equalsIgnoreCase(pushInstallInfo.getOs())?1:1002);
        pi.setComponentName("File System Core");
        pi.setClientSidePackage(true);
        pi.setConsumeLicense(true);
        pi.setOsType(pushInstallInfo.getOs());
        componentInfo.add(pi);
        components.setComponentInfo(componentInfo);
        cc.setComponents(components);
        
        cc.setOverrideSoftwareCache(false);
        cc.setPackageDeliveryOption(PackageDelivery.CopyPackage);
        
        clientInstallOption.setInstallerOption(installerOption);
        adminOpts.setClientInstallOption(clientInstallOption);
        options.setAdminOpts(adminOpts);
        subTask.setOptions(options);
        subTask.getSubTask().setOperationType(TaskOperationType.INSTALL_CLIENT);
        subTask.getSubTask().setSubTaskType(SubTaskType.ADMIN);
        subTasks.add(subTask);
        // The TaskInfo's own Task is used, so unlike the update paths no owner or initiatedFrom
        // value is set here.
        taskInfo.getTask().setTaskType(TaskType.IMMEDIATE);
        return pushInstallClient(taskReq, null);
    }

    /**
     * Linear scan that compares component ids and returns false for an empty list. For example,
     * with ids [1210, 51], asking for 51 returns true.
     */
    private boolean isPackageSelected(int packageId, List<PackageInformation> packagesToInstall) {

        for (PackageInformation packageInformation : packagesToInstall) {
            if(packageInformation.getComponentId() == packageId) {
                return true;
            }
        }
        return false;

    }

    /**
     * Main entry for pushing chosen packages to one host or client. It fills in the host name,
     * adds a media agent package when needed, defaults the install user, and gathers installer
     * flags and component settings before delegating.
     */
    public Integer pushInstallSoftware(Integer clientId, String hostname,
            String vsUserName, String vsPassword,
            List<PackageInformation> packagesToInstall,
            Integer planId, InstallOSType clientOsType, String unixGroup, String db2LogPath, Boolean requireReboot, String sshPortNumber,
            CassandraVersion cassVersion, CredentialEntity credential, Integer clientGroupId, String installDirectory, String webserverInfo, String sshKeyFileLocation, String sshKeyFilePassphrase, Boolean notifyUserOnJobCompletion) {

        // The look-up runs only when a client id exists. With no client id, the host name stays as
        // given, and a null name leaves only the client group, if any, as the target.
        if ((hostname == null || hostname.isEmpty()) && clientId != null) {
            // get the hostname so we can do a job push install based on hostname
            telnerex.msgs.web.App.ClientInfo clientInfo = entityService.getClientForId(clientId);
            hostname = clientInfo.getClient().getClientEntity().getHostName();
        }
        // add the matching media agent package when it is not already selected
        if (isPackageSelected(1210, packagesToInstall) || isPackageSelected(1204, packagesToInstall)) {
            // The caller's packagesToInstall list is changed in place. getPackagesForCode must
            // return at least one package, and only the first is marked as not consuming a
            // license. For example, [1210] gains the MA_UNIX packages, [1210, 1301] is left alone,
            // and [352] gains the MA packages unless 51 is also present.
            if (!isPackageSelected(1301, packagesToInstall)) {
                List<PackageInformation> maPackageInfo = packageUtil.getPackagesForCode("MA_UNIX");
                maPackageInfo.get(0).setConsumeLicense(false);
                packagesToInstall.addAll(maPackageInfo);
            }
        }
        else if(isPackageSelected(352, packagesToInstall)){
            if (!isPackageSelected(51, packagesToInstall)) {
                List<PackageInformation> maPackageInfo = packageUtil.getPackagesForCode("MA");
                maPackageInfo.get(0).setConsumeLicense(false);
                packagesToInstall.addAll(maPackageInfo);
            }
        }

        // if no vsUser is set then default the value to logged in user
        if (vsUserName == null || vsUserName.isEmpty()) {
            vsUserName = loginContext.getUserEntity().getUserName();
        }

        // forceReboot takes requireReboot as it is, null included, unlike the update paths, which
        // set reboot only on TRUE.
        InstallerFlags inFlags = new InstallerFlags();
        inFlags.setForceReboot(requireReboot);
        // When a UNIX group is given, it is set with a fixed group access of 7 and a fixed other
        // access of 5.
        if (unixGroup != null && !unixGroup.isEmpty())
        {
            inFlags.setUnixGroup(unixGroup);
            inFlags.setUnixGroupAccess(7);
            inFlags.setUnixOtherAccess(5);

        }

        // Created lazily and shared by the DB2, Cassandra and web console settings. It stays null
        // when none of them is given, so the composition keeps its default components.
        Components compoents = null;

        if (db2LogPath != null && !db2LogPath.isEmpty())
        {
            String separator = "/";
            // For example, "/db2/logs" on UNIX gives "/db2/logs/Archive", "/db2/logs/Retrieve" and
            // "/db2/logs/AuditError". "D:\logs\" on Windows already ends in the separator, so no
            // second backslash is added. A null OS type uses "/".
            if (clientOsType == InstallOSType.WINDOWS)
                separator = "\\";

            if (!db2LogPath.endsWith(separator))
            {
                db2LogPath += separator;
            }
            compoents = new Components();
            compoents.getDb2().setDb2ArchivePath(db2LogPath + "Archive");
            compoents.getDb2().setDb2RetrievePath(db2LogPath + "Retrieve");
            compoents.getDb2().setDb2AuditErrorPath(db2LogPath + "AuditError");

        }

        if (cassVersion != null)
        {
            if (compoents == null)
            {
                compoents = new Components();
            }

            compoents.getCassInfo().setVersion(cassVersion);
        }


        // Any non-null value, even an empty string, is set as the web server client id.
        if(webserverInfo != null)
        {
        	if (compoents == null)
        	{
        		compoents = new Components();
        	}
        	compoents.getWebConsole().setWebServerClientId(webserverInfo);
        }
        logger.debug("Pushing software to client: hostname={}", hostname);

        // The commcell id and CommServe host name are taken from csInfo, not from the caller.
        return pushSoftwareForClient(hostname, clientId, vsUserName, vsPassword,
                csInfo.getCcId(), csInfo.getHostName(), packagesToInstall, planId, clientOsType, inFlags, compoents, sshPortNumber, credential, clientGroupId, installDirectory, sshKeyFileLocation, sshKeyFilePassphrase, notifyUserOnJobCompletion);

    }

    /**
     * Minimal push with no plan, flags, components or SSH settings. When the host name is empty,
     * clientId must be non-null because the look-up uses it.
     */
    public Integer pushInstallSoftwarePackages(
            Integer clientId, String hostname,
            String vsUserName, String vsPassword,
            List<PackageInformation> packagesToInstall, InstallOSType clientOsType) {

        if (hostname == null || hostname.isEmpty()) {
            // get the hostname so we can do a job push install based on hostname
            telnerex.msgs.web.App.ClientInfo clientInfo = entityService.getClientForId(clientId);
            hostname = clientInfo.getClient().getClientEntity().getHostName();
        }

        // if no vsUser is set then default the value to logged in user
        if (vsUserName == null || vsUserName.isEmpty()) {
            vsUserName = loginContext.getUserEntity().getUserName();
        }

        logger.debug("Pushing software to client: hostname={}", hostname);

        return pushSoftwareForClient(hostname, clientId, vsUserName, vsPassword,
                csInfo.getCcId(), csInfo.getHostName(), packagesToInstall, clientOsType, null);
    }

    /**
     * Push for a ClientInfo built by the caller. It expands each app id into its packages for the
     * OS string, always appends a media agent package, and passes the caller's flags, components
     * and install directory through. The host name and client id come from the ClientInfo's
     * entity.
     */
    public Integer pushInstallSoftwarePackages(ClientInfo clientInfo,
            String clientOsType, String vsUserName, String vsPassword,
            List<Integer> appIdsList, Integer planId,
            InstallerFlags inFlags, Components compoents, String installDirectory) {
        // if no vsUser is set then default the value to logged in user
        if (vsUserName == null || vsUserName.isEmpty()) {
            vsUserName = loginContext.getUserEntity().getUserName();
        }

        List<PackageInformation> packagesToInstall = new ArrayList<PackageInformation>();

        for (Integer appId : appIdsList) {
            packagesToInstall.addAll(packageUtil.getPackageInfo(appId, clientOsType));
        }

        // pick the media agent package for the client OS type
        String maPackCode = "MA_UNIX";
        // Any OS string other than "Windows" in any case picks the UNIX media agent package,
        // matching the WINDOWS/UNIX choice made below.
        if (clientOsType.equalsIgnoreCase("Windows")) {
            maPackCode = "MA";
        }
        List<PackageInformation> maPackageInfo = packageUtil.getPackagesForCode(maPackCode);
        maPackageInfo.get(0).setConsumeLicense(false);
        packagesToInstall.addAll(maPackageInfo);

        logger.debug("Pushing software to client: hostname={}", clientInfo
                .getClientEntity().getHostName(false));

        InstallOSType clientOSType = "windows".equalsIgnoreCase(clientOsType)?InstallOSType.WINDOWS:InstallOSType.UNIX;
        List<ClientInfo> clientsList = new ArrayList<ClientInfo>();
        clientsList.add(clientInfo);
        
        return pushSoftwareForClient(clientInfo.getClientEntity().getHostName(), clientInfo.getClientEntity().getClientId(), clientOSType, vsUserName, vsPassword,
                csInfo.getCcId(), csInfo.getHostName(), packagesToInstall, planId, null, inFlags, compoents, null, null, installDirectory, null, null);
    }
    

    /**
     * Same as the ClientInfo variant but starts from a client id and host name, and adds no media
     * agent package, flags or components.
     */
    public Integer pushInstallSoftwarePackages(
            Integer clientId, String hostname,
            String clientOsType,String vsUserName, String vsPassword,
            List<Integer> appIdsList, Integer planId) {

        if (hostname == null || hostname.isEmpty()) {
            // get the hostname so we can do a job push install based on hostname
            telnerex.msgs.web.App.ClientInfo clientInfo = entityService.getClientForId(clientId);
            hostname = clientInfo.getClient().getClientEntity().getHostName();
        }

        // if no vsUser is set then default the value to logged in user
        if (vsUserName == null || vsUserName.isEmpty()) {
            vsUserName = loginContext.getUserEntity().getUserName();
        }

        List<PackageInformation> packagesToInstall = new ArrayList<PackageInformation>();

        for (Integer appId : appIdsList) {
            packagesToInstall.addAll(packageUtil.getPackageInfo(appId, clientOsType));
        }
        logger.debug("Pushing software to client: hostname={}", hostname);

        InstallOSType clientOSType = "windows".equalsIgnoreCase(clientOsType)?InstallOSType.WINDOWS:InstallOSType.UNIX;
        return pushSoftwareForClient(hostname, clientId, clientOSType, vsUserName, vsPassword,
                csInfo.getCcId(), csInfo.getHostName(), packagesToInstall, planId, null, null, null, null, null, null, null, null);
    }

    /**
     * Shortest overload: it passes nulls for plan, flags, components, SSH settings, credential,
     * client group, install directory and notification.
     */
    private Integer pushSoftwareForClient(String hostname, Integer clientId,
            String vsUserName, String vsPassword, Integer commCellId,
            String commServeHostName, List<PackageInformation> packages,
            InstallOSType clientOsType, Integer clientGroupId) {
        return pushSoftwareForClient(hostname, clientId, vsUserName, vsPassword, commCellId, commServeHostName, packages, null, clientOsType, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Reorders arguments into the main overload; the commcell id and CommServe host name it passes
     * on are read from csInfo.
     */
    private Integer pushSoftwareForClient(String hostname, Integer clientId,
            String vsUserName, String vsPassword, Integer commCellId,
            String commServeHostName, List<PackageInformation> packages,
            Integer planId, InstallOSType clientOsType, InstallerFlags inFlags, Components compoents, String sshPortNumber, CredentialEntity credential, Integer clientGroupId, String installDirectory, String sshKeyFileLocation, String sshKeyFilePassphrase, Boolean notifyUserOnJobCompletion) {
        return pushSoftwareForClient(hostname, clientId, clientOsType, vsUserName, vsPassword,
                csInfo.getCcId(), csInfo.getHostName(), packages, planId, null, inFlags, compoents, sshPortNumber, credential, clientGroupId, installDirectory, sshKeyFileLocation, sshKeyFilePassphrase, notifyUserOnJobCompletion);
    }

    /**
     * Variant without credential or notification; it passes null for the credential, the client
     * group and the notification flag.
     */
    private Integer pushSoftwareForClient(String hostname, Integer clientId, InstallOSType clientOSType,
            String vsUserName, String vsPassword, Integer commCellId,
            String commServeHostName, List<PackageInformation> packages,
            Integer planId, List<ClientInfo> clientDetailList, InstallerFlags inFlags, Components compoents, String sshPortNumber, Integer clientGroupId, String installDirectory, String sshKeyFileLocation, String sshKeyFilePassphrase) {
        return pushSoftwareForClient(hostname, clientId, clientOSType, vsUserName, vsPassword, commCellId,
                commServeHostName, packages, planId, clientDetailList, inFlags, compoents, sshPortNumber, null, null, installDirectory, sshKeyFileLocation, sshKeyFilePassphrase, null);
    }
    
    /**
     * Builds and sends the immediate INSTALL_CLIENT admin task that every package push shares. The
     * association holds the commcell id plus the client id, or the group id only when no client id
     * is given.
     */
    private Integer pushSoftwareForClient(String hostname, Integer clientId, InstallOSType clientOSType,
            String vsUserName, String vsPassword, Integer commCellId,
            String commServeHostName, List<PackageInformation> packages,
            Integer planId, List<ClientInfo> clientDetailList, InstallerFlags inFlags, Components compoents, String sshPortNumber, CredentialEntity credential, Integer clientGroupId, String installDirectory, String sshKeyFileLocation, String sshKeyFilePassphrase, Boolean notifyUserOnJobCompletion) {

        TaskInfo taskInfo = new TaskInfo();
        List<GenericEntity> associations = new ArrayList<GenericEntity>();

        GenericEntity ent = new GenericEntity();
        ent.setCommCellId(commCellId);

        if (clientId != null) {
            ent.setClientId(clientId);
        }
        else if (clientGroupId != null) {
            ent.setClientGroupId(clientGroupId);
        }

        associations.add(ent);
        taskInfo.setAssociations(associations);
        taskInfo.getTask().setInitiatedFrom(InitFromType.GUI);
        taskInfo.getTask().getTaskFlags().setDisabled(false);
        taskInfo.getTask().setTaskType(TaskType.IMMEDIATE);
        SubTaskInfo stInfo = new SubTaskInfo();

        stInfo.getSubTask().setOperationType(TaskOperationType.INSTALL_CLIENT);
        stInfo.getSubTask().setSubTaskType(SubTaskType.ADMIN);
        stInfo.getOptions().getCommonOpts().setNotifyUserOnJobCompletion(notifyUserOnJobCompletion); 
        
        AdminOption adminOpts = stInfo.getOptions().getAdminOpts();

        // Reboot is always requested on the update option here; a caller's own reboot choice can
        // only travel in the installer flags.
        adminOpts.getUpdateOption().setRebootClient(Boolean.TRUE);

        if (planId != null) {
            adminOpts.getUpdateOption().setPlan(new PlanEntity().setPlanId(planId));
        }
        ClientInstallOption cio = adminOpts.getClientInstallOption();
        
        // A credential with a non-empty name takes priority. Otherwise the user name is always
        // set, and the password only when it is non-empty, as UTF-8 bytes.
        if (credential != null && StringUtils.isNotEmpty(credential.getCredentialName())) {
            cio.setCredential(credential);
        }
        else {

            UserPassword clientAuthForJob = cio.getClientAuthForJob();
            clientAuthForJob.setUserName(vsUserName);

            if(vsPassword != null && !vsPassword.isEmpty()){
                clientAuthForJob.setPassword(vsPassword.getBytes(Charset.forName("UTF-8")));
            }
        }

        // set the hostnames
        if (clientDetailList != null) {
            cio.setClientDetails(clientDetailList);
        }
        else {
            List<ClientInfo> clientDetails = cio.getClientDetails();
            if (clientGroupId != null) {
                ClientInfo clientInfo = new ClientInfo();
                clientInfo.getClientEntity().setClientGroupId(clientGroupId);
                clientDetails.add(clientInfo);
            }
            if (hostname != null) {
                String[] hostnames = hostname.split(",");
                List<String> hostnameList = Arrays.asList(hostnames);

                for (String host : hostnameList) {
                    ClientInfo clientInfo = new ClientInfo();
                    clientInfo.getClientEntity().setClientName(host);
                    clientInfo.getClientEntity().setCommCellId(commCellId);

                    if (clientId != null) {
                        clientInfo.getClientEntity().setClientId(clientId);
                    }
                    clientDetails.add(clientInfo);
                }
            }
        }
        cio.setDiscoveryType(ClientDiscoveryType.MANUAL);
        cio.setInstallOSType(clientOSType);
        cio.setReuseADCredentials(false);
        
        // The SSH port, key file and passphrase apply only to UNIX. A passphrase without a key
        // file location is dropped, and a given passphrase is sent as UTF-8 bytes.
        if (clientOSType == InstallOSType.UNIX && sshPortNumber != null) {
        	cio.setSshPortNumber(sshPortNumber);
        }
        if (clientOSType == InstallOSType.UNIX && sshKeyFileLocation != null) {
        	cio.setSshKeyFileLocation(sshKeyFileLocation);
            if (sshKeyFilePassphrase != null) {
            	UserPassword sshPassword = new UserPassword();
            	sshPassword.setPassword(sshKeyFilePassphrase.getBytes(Charset.forName("UTF-8")));
                cio.setSshKeyFilePassphrase(sshPassword);
            }
        }
        // The installer option names the CommServe host and the logged-in user, and gets one
        // composition with both ports set to 0. An install directory is set only when it is
        // non-empty.
        ClientSetup opt = cio.getInstallerOption();
        opt.setCommServeHostName(commServeHostName);
        opt.setOperationtype(SIMOperationType.INSTALL_CLIENT);
        opt.setRemoteClient(false);
        opt.getUser().setUserName(loginContext.getUserEntity().getUserName());
        opt.getUser().setUserId(loginContext.getUserEntity().getUserId());
        ClientsComposition cc = new ClientsComposition();
        opt.getClientComposition().add(cc);
        cc.getClientInfo().getClient().setCvdPort(0);
        cc.getClientInfo().getClient().setEvmgrcPort(0);

        if(null != installDirectory && installDirectory.length() > 0) {
            cc.getClientInfo().getClient().setInstallDirectory(installDirectory);
        }

        // A caller's Components object replaces the default one, so its DB2, Cassandra or web
        // console settings survive. Global filters, the package list and the laptop flag are then
        // written into whichever object is in use, and the packages are appended after any
        // componentInfo it already holds.
        if(null != compoents) {
            cc.setComponents(compoents);
        }

        cc.getComponents().getCommonInfo().setGlobalFilters(GlobalFilter.UseCellLevelPolicy);

        for (PackageInformation pi : packages) {
            cc.getComponents().getComponentInfo().add(pi);
        }

        cc.getComponents().getFileSystem().setConfigureForLaptopBackups(false);
        cc.setOverrideSoftwareCache(false);
        cc.setPackageDeliveryOption(PackageDelivery.CopyPackage);

        // Caller flags replace the installer's flag object first, and the fixed settings below are
        // then written into it. A caller can therefore set forceReboot or the UNIX group but
        // cannot change any fixed value; for example, overrideClientInfo always ends up true.
        if(null != inFlags) {
            opt.setInstallFlags(inFlags);
        }

        InstallerFlags flags = opt.getInstallFlags();
        flags.setAddToFirewallExclusion(true);
        flags.setDisableOSFirewall(false);
        flags.getFirewallInstall().setEnableFirewallConfig(false);
        flags.getFirewallInstall().setFirewallConnectionType(0);
        flags.getFirewallInstall().setPortNumber(0);
        flags.setIgnoreJobsRunning(false);
        flags.setInstall32Base(false);
        flags.setKillBrowserProcesses(true);
        flags.setOverrideClientInfo(true);
        flags.setRestoreOnlyAgents(false);
        flags.setSkipClientsOfCS(false);
        flags.setStopOracleServices(false);
        opt.setRequestType(RequestType.PRE_DECLARE_CLIENT);

        taskInfo.getSubTasks().add(stInfo);

        CreateTaskReq req = new CreateTaskReq();
        req.setTaskInfo(taskInfo);

        return pushInstallClient(req, hostname);
    }

    /**
     * Starts an immediate DOWNLOAD_UPDATES job. It uses the caller's SubTaskInfo when one is
     * given, changing it in place, or otherwise a fresh one. The association names only the client
     * id.
     */
    public Integer runDownloadSoftware(Integer clientId, Integer downloadOption, String selectedServicePack, SubTaskInfo subTaskInfo, Boolean notifyUserOnJobCompletion) {

        TaskInfo taskInfo = new TaskInfo();
        List<GenericEntity> associations = new ArrayList<GenericEntity>();

        GenericEntity entity = new GenericEntity();
        entity.setClientId(clientId);
        associations.add(entity);
        taskInfo.setAssociations(associations);
        taskInfo.getTask().setInitiatedFrom(InitFromType.GUI);
        taskInfo.getTask().setOwnerId(loginContext.getUserEntity().getUserId());
        taskInfo.getTask().setOwnerName(loginContext.getUserEntity().getUserName());
        taskInfo.getTask().getTaskFlags().setDisabled(false);
        taskInfo.getTask().setTaskType(TaskType.IMMEDIATE);
        SubTaskInfo stInfo = null;
        if(subTaskInfo == null) {
            stInfo = new SubTaskInfo();
            stInfo.getSubTask().setOperationType(TaskOperationType.DOWNLOAD_UPDATES);
            stInfo.getSubTask().setSubTaskType(SubTaskType.ADMIN);
        }
        else {
            stInfo = subTaskInfo;
        }
        AdminOption adminOpts = stInfo.getOptions().getAdminOpts();
        UpdateOption updateOption = adminOpts.getUpdateOption();
        // Option 0 sets only the SP-delayed-days flag, 1 also sets the hotfixes flag, and 2 sets
        // only the SP-name flag plus the name. Any other value, or 2 with an empty name, leaves
        // the three flags as the sub-task already had them.
        if(downloadOption == 0) {
            updateOption.setIsHotfixesDownload(false);
            updateOption.setIsSpDelayedDays(true);
            updateOption.setIsSpName(false);
        }else if(downloadOption == 1) {
            updateOption.setIsHotfixesDownload(true);
            updateOption.setIsSpDelayedDays(true);
            updateOption.setIsSpName(false);
        }else if(downloadOption == 2 && !selectedServicePack.isEmpty()) {
            updateOption.setIsHotfixesDownload(false);
            updateOption.setIsSpDelayedDays(false);
            updateOption.setIsSpName(true);
            updateOption.setSpName(selectedServicePack);
        }
        updateOption.setCopySoftwareAndUpdates(false);
        updateOption.setCopyUpdates(true);
        updateOption.setInvokeLevel(InvokedFrom.COMMCELL);
        updateOption.setMajorOnly(false);
        // Entities from the caller carry their type as a name string, and each one that has a name
        // gets the matching enum. For example, "CLIENT_GROUP_ENTITY" becomes
        // EntityType.CLIENT_GROUP_ENTITY, while an unknown name makes valueOf throw
        // IllegalArgumentException. getInstallUpdateSchedule does the reverse mapping.
        adminOpts.getUpdateOption().getClientAndClientGroups().forEach((e)->{
            if(e.getEntityTypeName(false) != null)
                e.set_type_(EntityType.valueOf(e.getEntityTypeName()));
        });
        adminOpts.getUpdateOption().getDownloadUpdatesJobOptions().setDownloadSoftware(true);
        stInfo.getOptions().getRestoreOptions().getVirtualServerRstOption().setIsBlockLevelReplication(false);
        stInfo.getOptions().getCommonOpts().setNotifyUserOnJobCompletion(notifyUserOnJobCompletion); 
        taskInfo.getSubTasks().add(stInfo);
        CreateTaskReq taskRequest = new CreateTaskReq();
        taskRequest.setTaskInfo(taskInfo);
        return sendDownloadSoftwareReq(taskRequest);
    }

    /**
     * Saves the download schedule as a modify request. The first sub-task of the given task is
     * edited in place, or a new DOWNLOAD_UPDATES sub-task is added when the task is null or has
     * none.
     */
    public Integer saveDownloadSoftwareSchedule(Integer clientId, Integer downloadOption, String selectedServicePack, TaskInfo taskInfo) {

        SubTaskInfo stInfo = null;
        if(taskInfo != null && taskInfo.getSubTasks().size()>0){
            stInfo = taskInfo.getSubTasks().get(0);
        }
        else if(taskInfo == null){
            taskInfo = new TaskInfo();
        }
        if(stInfo == null) {
            stInfo = new SubTaskInfo();
            stInfo.getSubTask().setOperationType(TaskOperationType.DOWNLOAD_UPDATES);
            stInfo.getSubTask().setSubTaskType(SubTaskType.ADMIN);
            taskInfo.getSubTasks().add(stInfo);
        }
        AdminOption adminOpts = stInfo.getOptions().getAdminOpts();
        UpdateOption updateOption = adminOpts.getUpdateOption();
        // Same option mapping as runDownloadSoftware; the job-completion notification is not set
        // on this path.
        if(downloadOption == 0) {
            updateOption.setIsHotfixesDownload(false);
            updateOption.setIsSpDelayedDays(true);
            updateOption.setIsSpName(false);
        }else if(downloadOption == 1) {
            updateOption.setIsHotfixesDownload(true);
            updateOption.setIsSpDelayedDays(true);
            updateOption.setIsSpName(false);
        }else if(downloadOption == 2 && !selectedServicePack.isEmpty()) {
            updateOption.setIsHotfixesDownload(false);
            updateOption.setIsSpDelayedDays(false);
            updateOption.setIsSpName(true);
            updateOption.setSpName(selectedServicePack);
        }
        updateOption.setCopySoftwareAndUpdates(false);
        updateOption.setCopyUpdates(true);
        updateOption.setInvokeLevel(InvokedFrom.COMMCELL);
        updateOption.setMajorOnly(false);
        adminOpts.getUpdateOption().getClientAndClientGroups().forEach((e)->{
            if(e.getEntityTypeName(false) != null)
                e.set_type_(EntityType.valueOf(e.getEntityTypeName()));
        });
        adminOpts.getUpdateOption().getDownloadUpdatesJobOptions().setDownloadSoftware(true);
        stInfo.getOptions().getRestoreOptions().getVirtualServerRstOption().setIsBlockLevelReplication(false);

        ModifyTaskReq modifyTaskReq = new ModifyTaskReq();
        taskInfo.setTaskOperation(null);
        taskInfo.getTask().setCreateAs(null);
        taskInfo.getTask().setScript(null);
        modifyTaskReq.setTaskInfo(taskInfo);

        // Returns 0 on success, per sendDownloadSoftwareScheduleReq.
        return sendDownloadSoftwareScheduleReq(modifyTaskReq);

    }

    /**
     * Asks the CommServe for service pack information for a fixed release name. A success body is
     * returned when no failing error body came with it, and an error body becomes a
     * ServerException carrying its code and message.
     */
    public GetFTPServicePackInfoResp getServicePackInfo() {
        GetFTPServicePackInfoResp servicePackInfoResp = null;
        GenericResp errResp = null;
        ServerResponse serviceResp = serverBroker.getServerResponse(RequestObject.get("/CommServ/FTPServicePack?ReleaseName=11.0.0"),GetFTPServicePackInfoResp.class, GenericResp.class);

        if (serviceResp.getResponse() instanceof GetFTPServicePackInfoResp) {
            servicePackInfoResp = (GetFTPServicePackInfoResp) serviceResp.getResponse();
        }
        else if (serviceResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) serviceResp.getResponse();
        }
        if (servicePackInfoResp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {
            return servicePackInfoResp;
        }
        throw new ServerException("Service pack info request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());
    }

    /**
     * Reads the system DOWNLOAD_UPDATES schedules with full details and returns the first task, or
     * an empty TaskInfo when there is none, so callers always get a task to edit.
     */
    public TaskInfo getDownloadSoftwareSchedule() {
        GetTaskListResp taskListResp = null;
        telnerex.msgs.web.CVGui.GenericResp errResp = null;
        ServerResponse serviceResp = serverBroker.getServerResponse(RequestObject.get("/Schedules?operationType=DOWNLOAD_UPDATES&isSystem=true&getAllDetails=true"), GetTaskDetailResp.class, telnerex.msgs.web.CVGui.GenericResp.class);

        if (serviceResp.getResponse() instanceof GetTaskListResp) {
            taskListResp = (GetTaskListResp) serviceResp.getResponse();
        }
        else if (serviceResp.getResponse() instanceof telnerex.msgs.web.CVGui.GenericResp) {
            errResp = (telnerex.msgs.web.CVGui.GenericResp) serviceResp.getResponse();
        }
        if (taskListResp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {
            if(taskListResp.getTaskDetail().size() > 0)
                return taskListResp.getTaskDetail().get(0);
            else
                return new TaskInfo();
        }
        throw new ServerException("Download software default schedule request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());
    }

    /**
     * Posts the task to CreateTask and reduces the reply to one job id. A CreateTaskResp yields
     * its first job id, and an error body becomes a ServerException with code and message. For
     * example, job ids ["123","456"] log a warning and return 123, while ["0"], ["abc"] or an
     * empty list throw, since Integer.valueOf(null) also raises NumberFormatException.
     */
    public Integer pushInstallClient(CreateTaskReq req, String hostName) throws ServerException {

        RequestObject reqHolder = RequestObject.post("CreateTask", req);

        CreateTaskResp resp = null;
        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,CreateTaskResp.class, GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
        }
        else if (udResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) udResp.getResponse();
        }

        if (resp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {

            String jobId = null;

            if (resp.getJobIds().size() >= 1) {

                if (resp.getJobIds().size() > 1) {
                    logger.warn("Push client request returned multiple job IDs - reporting only the first: {}",resp.getJobIds().toString());
                }
                jobId = resp.getJobIds().get(0);
            }
            Integer jobIdInt = null;
            try {
                jobIdInt = Integer.valueOf(jobId);
            }
            catch (NumberFormatException e) {
                // jobId was not a valid integer, handled below
            }

            if (jobIdInt != null && jobIdInt > 0) {
                return jobIdInt;
            }
            else {
                throw new ServerException("Push client returned an invalid job ID: " + jobId);
            }
        }
        throw new ServerException("Push client request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());

    }

    /**
     * Same CreateTask call and reply handling as pushInstallClient, with download-specific
     * messages.
     */
    public Integer sendDownloadSoftwareReq(CreateTaskReq req) throws ServerException {

        RequestObject reqHolder = RequestObject.post("CreateTask", req);

        CreateTaskResp resp = null;
        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,CreateTaskResp.class, GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
        }
        else if (udResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) udResp.getResponse();
        }

        if (resp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {

            String jobId = null;

            if (resp.getJobIds().size() >= 1) {

                if (resp.getJobIds().size() > 1) {
                    logger.warn("Download software request returned multiple job IDs - reporting only the first: {}",resp.getJobIds().toString());
                }
                jobId = resp.getJobIds().get(0);
            }
            Integer jobIdInt = null;
            try {
                jobIdInt = Integer.valueOf(jobId);
            }
            catch (NumberFormatException e) {
                // jobId was not a valid integer, handled below
            }

            if (jobIdInt != null && jobIdInt > 0) {
                return jobIdInt;
            } else {
                throw new ServerException("Download software request returned an invalid job ID: " + jobId);
            }
        }
        throw new ServerException("Download software request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());

    }

    /**
     * Sends the modify request as PUT /Task. A CreateTaskResp with a positive task id counts as
     * success through a synthesized error code of 0, and an error body with code 0 also succeeds.
     * The method returns that code, so success is always 0; a non-empty error message is thrown as
     * is, and anything else gets a generic failure.
     */
    public Integer sendDownloadSoftwareScheduleReq(ModifyTaskReq req) throws ServerException {

        RequestObject reqHolder = RequestObject.put("/Task", req);

        CreateTaskResp resp = null;
        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
            if(resp.getTaskId()>0)
                errResp = new GenericResp().setErrorCode(0).setErrorMessage("");
        }
        else if (udResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) udResp.getResponse();
        }

        if (errResp != null && errResp.getErrorCode(true) == 0) {
            return errResp.getErrorCode();
        }
        else if(errResp != null && !errResp.getErrorMessage().isEmpty()){
            throw new ServerException(errResp.getErrorMessage());
        }
        throw new ServerException("Download software schedule modify request failed");
    }

    /**
     * Like sendDownloadSoftwareReq, but it reports whether a schedule or a job was created. A
     * reply with no job ids and a non-zero task id returns that task id named "Schedule";
     * otherwise the first valid job id is returned named "Job".
     */
    public IdName sendDownloadSoftwareTaskReq(CreateTaskReq req) throws ServerException {

        RequestObject reqHolder = RequestObject.post("CreateTask", req);

        CreateTaskResp resp = null;
        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,CreateTaskResp.class, GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
        }
        else if (udResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) udResp.getResponse();
        }

        if (resp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {

            IdName idName =  new IdName();

            if (resp.getJobIds().size() == 0 && resp.getTaskId()!=0) {
                idName.setId(resp.getTaskId());
                idName.setName("Schedule");
                return idName;
            }
            String jobId = null;

            if (resp.getJobIds().size() >= 1) {

                if (resp.getJobIds().size() > 1) {
                    logger.warn("Download software request returned multiple job IDs - reporting only the first: {}",resp.getJobIds().toString());
                }
                jobId = resp.getJobIds().get(0);
            }
            Integer jobIdInt = null;
            try {
                jobIdInt = Integer.valueOf(jobId);
            }
            catch (NumberFormatException e) {
                // jobId was not a valid integer, handled below
            }

            if (jobIdInt != null && jobIdInt > 0) {
                idName.setId(jobIdInt);
                idName.setName("Job");
                return idName;
            } 
            else {
                throw new ServerException("Push client returned an invalid job ID: " + jobId);
            }
        }
        throw new ServerException("Push client request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());

    }

    /*
     *  check if job is complete by checking map for job completion
     */
    public boolean isPushJobComplete(int clientId) {
        // Requires an entry for the client, which startTracking creates. Returns true only when
        // the summary's percent is exactly 100.
        return serverPushMap.get(clientId).getPercentComplete() == COMPLETED_JOB;
    }

    /**
     * get progess for push Job based on percent complete
     * @param clientId
     * @return
     */
    public int getPushJobStatus(int clientId) {
        // intValue truncates, so a job at 99.9 percent reports 99.
        return serverPushMap.get(clientId).getPercentComplete().intValue();
    }

    /**
     * Start tracking a push Job with id 'pushJobId' until it completes or the tracking attempt or time limit is exceeded
     * @param clientId
     * @param pushJobId
     * @param clientName
     */
    public synchronized void startTracking(final int clientId, final int  pushJobId, final String clientName ) {
        logger.info("Submiting update task for push jobId" + pushJobId);
        // Synchronized, so two calls for the same client cannot both pass this check. Any existing
        // entry makes later calls return without tracking, including a completed job's summary
        // left behind after its tracker stopped.
        if (serverPushMap.containsKey(clientId)) {
            logger.error("A push job already exists for the clientId : " + clientId);
            return;
        }

        // Delay and period are both the attempt time in milliseconds. For example, 30000 polls
        // first after 30 seconds and then every 30 seconds, measured with fixed delay from each
        // run.
        timer.schedule(new PushJobTracker(clientId, clientName, pushJobId, serverService, jobService), cvConfig.getPushJobAttemptTime(), cvConfig.getPushJobAttemptTime());
        // set percent complete to zero
        JobSummary jobSummary = new JobSummary();
        // The entry starts at 0 percent, so status queries work before the first poll.
        jobSummary.setPercentComplete(Float.valueOf(0));
        serverPushMap.put(clientId, jobSummary);
    }

    /**
     * Polls one push job on each timer tick and copies its summary into serverPushMap. It stops
     * when the job completes or when its attempt or time limit is passed. It reads the enclosing
     * service's cvConfig and serverPushMap.
     */
    private class PushJobTracker extends TimerTask {
        ServerService serverService;
        JobService jobService;
        int clientId;
        String clientName;
        int pushJobId;
        /**
         * attemptNo counts every run, failed look-ups included. startTime is taken when the
         * tracker is built at startTracking, so elapsed time includes the first delay.
         */
        int attemptNo = 0;
        long timeElapsed = 0;
        long startTime = System.currentTimeMillis();

        public PushJobTracker(int clientId, String clientName, int pushJobId, ServerService serverService, JobService jobService) {
            this.clientId = clientId;
            this.clientName = clientName;
            this.pushJobId = pushJobId;
            this.serverService = serverService;
            this.jobService = jobService;
        }

        @Override
        public void run() {
            try {
                List<Job> jobs = null;
                try {
                    // The timer thread runs outside the caller's session, so the look-up signs in a session of its own.
                    jobs = CVCoreUtil.inBackgroundSession(() -> jobService.getJobsBasedOnJobIds(new Integer[] {pushJobId}));
                }
                catch (Exception e) {
                    // A failed look-up only logs; the entry keeps its last summary and the next
                    // tick retries.
                    logger.error("could not pull the push job details for id : " + pushJobId + " Next attempt after " + cvConfig.getPushJobAttemptTime()/(1000) + " secs");
                }

                if (jobs != null && !jobs.isEmpty()) {
                    // Only the first job's summary is kept, and the completion check reads it back
                    // from the map.
                    serverPushMap.put(clientId, jobs.get(0).getJobSummary());
                    if (isPushJobComplete(clientId)) {
                        // cancel stops future runs, but the rest of this run still counts the
                        // attempt and may remove the entry if a limit is passed on the same tick.
                        cancel();
                    }
                }
            }
            catch (Exception e) {
                logger.error("could not update the proxy for clientId : " + clientId);
            }

            attemptNo++;
            timeElapsed = System.currentTimeMillis() - startTime;

            // The limits are exclusive: with a maximum of 3 attempts, the entry is removed and
            // polling stops on the fourth run, whether or not the job finished. After removal
            // there is no entry for isPushJobComplete or getPushJobStatus to read.
            if (attemptNo > cvConfig.getMaxPushJobTrackingAttempts() || timeElapsed > cvConfig.getMaxPushJobTrackingTime()){
                serverPushMap.remove(clientId);
                cancel();
            }
        }
    }

    /**
     * Builds and posts an immediate UNINSTALL_CLIENT task for one client or group, listing each
     * package to remove as a bare component id. It parses the reply as pushInstallClient does,
     * with its own messages.
     */
    public Integer uninstallSoftware(Integer clientOrGroupId, String entityType, List<Integer> packagesToUninstall, Boolean notifyUserOnJobCompletion) {

        CreateTaskReq taskReq=new CreateTaskReq();

        TaskInfo taskInfo = new TaskInfo();


        EntityType entityTypeValue = EntityType.valueOf(entityType);

        List<Integer> clientOrGroupIdList = new ArrayList<>();
        clientOrGroupIdList.add(clientOrGroupId);

        List<GenericEntity> associations = new ArrayList<GenericEntity>();
        // This entity serves both as the task association and as the update option's
        // client-or-group entry; clientEntity below is a separate object for the client details.
        GenericEntity entity = new GenericEntity();
        entity.setClientSidePackage(true);
        entity.setConsumeLicense(true);
        entity.setType(CommCellType.GALAXY);
        if(entityTypeValue.equals(EntityType.CLIENT_ENTITY)) {
            entity.setClientId(clientOrGroupId);
            entity.set_type_(EntityType.CLIENT_ENTITY);
        }
        else if(entityTypeValue.equals(EntityType.CLIENT_GROUP_ENTITY)) {
            entity.setClientGroupId(clientOrGroupIdList.get(0));
            entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
        }
        associations.add(entity);
        taskInfo.setAssociations(associations);

        List<SubTaskInfo> subTasks = new ArrayList<SubTaskInfo>();
        SubTaskInfo subTaskInfo = new SubTaskInfo();
        SubTask subTask = new SubTask();
        subTask.setOperationType(TaskOperationType.UNINSTALL_CLIENT);
        subTask.setSubTaskType(SubTaskType.ADMIN);
        subTaskInfo.setSubTask(subTask);

        JobOption options = new JobOption();
        AdminOption adminOpts = new AdminOption();
        ClientInstallOption clientInstallOption = new ClientInstallOption();
        clientInstallOption.setDiscoveryType(ClientDiscoveryType.MANUAL);
        clientInstallOption.setForceUninstall(false);
        // The install OS type is WINDOWS for every uninstall request, whatever the client's
        // platform.
        clientInstallOption.setInstallOSType(InstallOSType.WINDOWS);

        List<ClientInfo> clientDetails = new ArrayList<ClientInfo>();
        ClientInfo clientInfo = new ClientInfo();
        GenericEntity clientEntity = new GenericEntity();
        if(entityTypeValue.equals(EntityType.CLIENT_ENTITY)) {
            clientEntity.setClientId(clientOrGroupId);
            clientEntity.set_type_(EntityType.CLIENT_ENTITY);
        }
        else if(entityTypeValue.equals(EntityType.CLIENT_GROUP_ENTITY)) {
            clientEntity.setClientGroupId(clientOrGroupIdList.get(0));
            clientEntity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
        }
        clientInfo.setClientEntity(clientEntity);
        clientDetails.add(clientInfo);
        clientInstallOption.setClientDetails(clientDetails);

        ClientSetup installerOption = new ClientSetup();
        installerOption.setOperationtype(SIMOperationType.UNINSTALL_AGENT);
        ClientsComposition clientComposition = new ClientsComposition();

        // One component is added per id. An empty package list sends a composition with no
        // components.
        for(Integer id : packagesToUninstall) {
            PackageInformation pi = new PackageInformation();
            pi.setComponentId(id);
            clientComposition.getComponents().getComponentInfo().add(pi);

        }
        installerOption.getClientComposition().add(clientComposition);
        UserEntity user = new UserEntity();
        // Only the user id is set on the installer's user, not the user name.
        user.setUserId(loginContext.getUserEntity().getUserId());
        installerOption.setUser(user);
        clientInstallOption.setInstallerOption(installerOption);
        adminOpts.setClientInstallOption(clientInstallOption);
        UpdateOption updateOption = new UpdateOption();
        if(entityTypeValue.equals(EntityType.CLIENT_ENTITY)) {
            updateOption.setInvokeLevel(InvokedFrom.CLIENT);
        }
        else if(entityTypeValue.equals(EntityType.CLIENT_GROUP_ENTITY)) {
            updateOption.setInvokeLevel(InvokedFrom.CLIENTGROUP);
        }
        updateOption.setSameVersion(true);

        List<GenericEntity> clientAndClientGroups = new ArrayList<GenericEntity>();
        clientAndClientGroups.add(entity);
        updateOption.setClientAndClientGroups(clientAndClientGroups);
        adminOpts.setUpdateOption(updateOption);
        options.setAdminOpts(adminOpts);

        options.getCommonOpts().setNotifyUserOnJobCompletion(notifyUserOnJobCompletion); //setting whether to notify or not

        subTaskInfo.setOptions(options);
        subTasks.add(subTaskInfo);

        // A bare Task is used: this path sets no owner and no initiatedFrom value.
        Task task=new Task();
        task.setTaskType(TaskType.IMMEDIATE);
        taskInfo.setTask(task);

        taskInfo.setSubTasks(subTasks);
        taskReq.setTaskInfo(taskInfo);

        RequestObject reqHolder = RequestObject.post("CreateTask", taskReq);

        CreateTaskResp resp = null;
        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,CreateTaskResp.class, GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
        }
        else if (udResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) udResp.getResponse();
        }

        if (resp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {

            String jobId = null;

            if (resp.getJobIds().size() >= 1) {

                if (resp.getJobIds().size() > 1) {
                    logger.warn("Uninstall software for client request returned multiple job IDs - reporting only the first: {}",resp.getJobIds().toString());
                }
                jobId = resp.getJobIds().get(0);
            }
            Integer jobIdInt = null;
            try {
                jobIdInt = Integer.valueOf(jobId);
            }
            catch (NumberFormatException e) {
                // jobId was not a valid integer, handled below
            }

            if (jobIdInt != null && jobIdInt > 0) {
                return jobIdInt;
            }
            else {
                throw new ServerException("Uninstall software for client returned an invalid job ID: " + jobId);
            }
        }
        throw new ServerException("Uninstall software for client request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());
    }

    /**
     * Maps "Unix" or "Linux" in any case to UNIX and any other string to WINDOWS, then asks for
     * the installed packages in uninstall form. For example, client 42 with "linux" requests
     * Client/42/InstalledPackages?requestForUninstall=1&installOSType= followed by UNIX's enum
     * value.
     */
    public InstallPackageListResp getInstalledPackages(Integer clientId, String installOSType) {
        InstallOSType osType;
        if (installOSType.equalsIgnoreCase("Unix") || installOSType.equalsIgnoreCase("Linux")) {
            osType = InstallOSType.UNIX;
        }
        else {
            osType = InstallOSType.WINDOWS;
        }
        InstallPackageListResp response;

        String api = "Client/" + clientId + "/InstalledPackages?requestForUninstall=1&installOSType=" + osType.getEnumValue();

        logger.debug(api);

        try {
            response = serverBroker.getResponse(RequestObject.get(api), InstallPackageListResp.class);
        }
        catch (ServerException e) {
            // A broker failure is logged and rethrown as a new ServerException with the same
            // message and true as the second constructor argument; a null body also throws.
            logger.error(e.getMessage());
            throw new ServerException(e.getMessage(), true);
        }

        if (response == null) {
            throw new ServerException("Installed packages list for client request failed");
        }
        return response;
    }

    /**
     * Fetches all INSTALL_UPDATES schedules and enriches them before returning. Each task's first
     * sub-task gets its pattern description from ScheduleConverterUtil, and each target entity's
     * enum type is copied into its type-name string. Every task is expected to hold at least one
     * sub-task, and an empty list returns a new empty response.
     */
    public GetTaskListResp getInstallUpdateSchedule() {
        GetTaskListResp taskListResp = null;
        telnerex.msgs.web.CVGui.GenericResp errResp = null;
        ServerResponse serviceResp = serverBroker.getServerResponse(RequestObject.get("/Schedules?operationType=INSTALL_UPDATES"), GetTaskDetailResp.class, telnerex.msgs.web.CVGui.GenericResp.class);

        if (serviceResp.getResponse() instanceof GetTaskListResp) {
            taskListResp = (GetTaskListResp) serviceResp.getResponse();

            // Add the description after fetching the schedule pattern
            ScheduleConverterUtil scheduleConverterUtil=new ScheduleConverterUtil();
            for(TaskInfo taskInfo: taskListResp.getTaskDetail()){
                SubTaskInfo subTaskInfo = taskInfo.getSubTasks().get(0);
                subTaskInfo.getPattern().setDescription(scheduleConverterUtil.getDisplayString(subTaskInfo.getPattern()));
                List<GenericEntity> clientAndClientGroups = subTaskInfo.getOptions().getAdminOpts().getUpdateOption().getClientAndClientGroups();
                for(GenericEntity entity: clientAndClientGroups){
                	entity.setEntityTypeName(entity.get_type_().name());
                }
            }
        }
        else if (serviceResp.getResponse() instanceof telnerex.msgs.web.CVGui.GenericResp) {
            errResp = (telnerex.msgs.web.CVGui.GenericResp) serviceResp.getResponse();
        }
        if (taskListResp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {
        	if (taskListResp.getTaskDetail().size() > 0) {
        		return taskListResp;
        	}
            else {
                return new GetTaskListResp();
            }
        }
        throw new ServerException("Get install update schedule request failed: errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());
    }

    /**
     * Runs an existing schedule now through a RUN task operation, naming the task by id and its
     * first sub-task by id and name. The reply's first job id is parsed as in pushInstallClient,
     * and any further job ids are only logged.
     */
    public Integer runInstallUpdate(TaskInfo taskInfo) {
        TaskOperationReq operation = new TaskOperationReq();
        operation.setOpType(TaskOpType.RUN);
        SubtaskEntity sbEntity = new SubtaskEntity();
        sbEntity.setSubtaskId(taskInfo.getSubTasks().get(0).getSubTask().getSubTaskId());
        sbEntity.setSubtaskName(taskInfo.getSubTasks().get(0).getSubTask().getSubTaskName());
        sbEntity.setTaskId(taskInfo.getTask().getTaskId());
        sbEntity.setTaskName(taskInfo.getTask().getTaskName());
        operation.getTaskIds().add(taskInfo.getTask().getTaskId());
        operation.getSubtaskEntity().add(sbEntity);
        
        CreateTaskResp resp = serverBroker.getResponse(RequestObject.post("/TaskOperation", operation), CreateTaskResp.class);
        String jobId = null;
        
        if (resp.getJobIds().size() >= 1) {
            if (resp.getJobIds().size() > 1) {
                logger.warn("Install update request returned multiple job IDs - reporting only the first: {}",resp.getJobIds().toString());
            }
            jobId = resp.getJobIds().get(0);
        }
        Integer jobIdInt = null;
        try {
            jobIdInt = Integer.valueOf(jobId);
        }
        catch (NumberFormatException e) {
            // jobId was not a valid integer, handled below
        }
        if (jobIdInt != null && jobIdInt > 0) {
            return jobIdInt;
        }
        throw new ServerException("Install update request returned an invalid job ID: " + jobId);
    }
    
    /**
     * Creates a scheduled install-updates task from the caller's SubTaskInfo and a JSON array of
     * GenericEntity targets. Unknown JSON properties are ignored, and malformed JSON becomes a
     * ServerException.
     */
    public Integer addInstallUpdateSchedule(SubTaskInfo subTaskInfo, String selectedServers) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setTaskOperation(null);
        taskInfo.getTask().setCreateAs(null);
        taskInfo.getTask().setScript(null);
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        List<GenericEntity> clientAndClientGroups=null;
        try{
        	clientAndClientGroups=mapper.readValue(selectedServers, new TypeReference<List<GenericEntity>>(){});
        }
        catch(IOException e){
        	throw new ServerException(e);
        }
        subTaskInfo.getOptions().getAdminOpts().getUpdateOption().setClientAndClientGroups(clientAndClientGroups);
        // Classifies each target in order of precedence. A client id makes it a client and adds
        // the id to UpdateOption's client list; otherwise a group id makes it a group and adds to
        // the group list; otherwise its type name is matched against ALL_CLIENT_GROUPS_ENTITY and
        // ALL_CLIENTS. For example, targets with client id 5 and group id 9 give the client list
        // [5] and the group list [9].
        for(GenericEntity entity: clientAndClientGroups){
            if(entity.getClientId(false)!=null){
                entity.set_type_(EntityType.CLIENT_ENTITY);
                subTaskInfo.getOptions().getAdminOpts().getUpdateOption().getClientId().add(entity.getClientId());
            }
            else if(entity.getClientGroupId(false)!=null){
                entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                subTaskInfo.getOptions().getAdminOpts().getUpdateOption().getClientGroup().add(entity.getClientGroupId());
            }
            else if(entity.getEntityTypeName().equals(EntityType.ALL_CLIENT_GROUPS_ENTITY.toString())){
                entity.set_type_(EntityType.ALL_CLIENT_GROUPS_ENTITY);
            }
            else if(entity.getEntityTypeName().equals(EntityType.ALL_CLIENTS.toString())){
            	entity.set_type_(EntityType.ALL_CLIENTS);
            }
        }
        // A recurring pattern with a recurrence factor of 0 is sent with factor 1; one-time
        // patterns keep their value.
        if(subTaskInfo.getPattern().getFreq_type()!=FreqType.One_Time && subTaskInfo.getPattern().getFreq_recurrence_factor().intValue()==0){
        	subTaskInfo.getPattern().setFreq_recurrence_factor(1);
        }
        subTaskInfo.getSubTask().setSubTaskType(SubTaskType.ADMIN);
        AdminOption adminOpts = subTaskInfo.getOptions().getAdminOpts();
        adminOpts.getUpdateOption().getInstallUpdatesJobType().setInstallUpdates(true);
        taskInfo.getSubTasks().add(subTaskInfo);
        taskInfo.getTask().setTaskType(TaskType.SCHEDULE);
        
        
        CreateTaskReq req = new CreateTaskReq();
        req.setTaskInfo(taskInfo);
        // POST /Task creates the schedule; success returns the new task id, not a job id.
        RequestObject reqHolder = RequestObject.post("/Task", req);
        CreateTaskResp resp = null;
        telnerex.msgs.web.Api.GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
        }
        else if (udResp.getResponse() instanceof telnerex.msgs.web.Api.GenericResp) {
            errResp = (telnerex.msgs.web.Api.GenericResp) udResp.getResponse();
        }

        if (resp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {
            return resp.getTaskId();
        }

        throw new ServerException("Create install update schedule request failed. "+ errResp.getErrorMessage());
    }

    /**
     * Applies the same target handling as addInstallUpdateSchedule, then sends a modify request
     * for taskId with PUT /Task. It sets the given subTaskId on the nested sub-task entity and
     * copies the sub-task name into it.
     */
    public Integer editInstallUpdateSchedule(SubTaskInfo subTaskInfo, Integer taskId, Integer subTaskId, String selectedServers) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setTaskOperation(null);
        taskInfo.getTask().setCreateAs(null);
        taskInfo.getTask().setScript(null);
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        List<GenericEntity> clientAndClientGroups=null;
        try{
            clientAndClientGroups=mapper.readValue(selectedServers, new TypeReference<List<GenericEntity>>(){});
        }
        catch(IOException e){
            throw new ServerException(e);
        }
        subTaskInfo.getOptions().getAdminOpts().getUpdateOption().setClientAndClientGroups(clientAndClientGroups);
        for(GenericEntity entity: clientAndClientGroups){
            if(entity.getClientId(false)!=null){
                entity.set_type_(EntityType.CLIENT_ENTITY);
                subTaskInfo.getOptions().getAdminOpts().getUpdateOption().getClientId().add(entity.getClientId());
            }
            else if(entity.getClientGroupId(false)!=null){
                entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                subTaskInfo.getOptions().getAdminOpts().getUpdateOption().getClientGroup().add(entity.getClientGroupId());
            }
            else if(entity.getEntityTypeName().equals(EntityType.ALL_CLIENT_GROUPS_ENTITY.toString())){
                entity.set_type_(EntityType.ALL_CLIENT_GROUPS_ENTITY);
            }
            else if(entity.getEntityTypeName().equals(EntityType.ALL_CLIENTS.toString())){
            	entity.set_type_(EntityType.ALL_CLIENTS);
            }
        }
        subTaskInfo.getSubTask().getSubTask().setSubtaskId(subTaskId);
        subTaskInfo.getSubTask().getSubTask().setSubtaskName(subTaskInfo.getSubTask().getSubTaskName());
        if(subTaskInfo.getPattern().getFreq_type()!=FreqType.One_Time && subTaskInfo.getPattern().getFreq_recurrence_factor().intValue()==0){
            subTaskInfo.getPattern().setFreq_recurrence_factor(1);
        }
        subTaskInfo.getSubTask().setSubTaskType(SubTaskType.ADMIN);
        AdminOption adminOpts = subTaskInfo.getOptions().getAdminOpts();
        adminOpts.getUpdateOption().getInstallUpdatesJobType().setInstallUpdates(true);
        taskInfo.getSubTasks().add(subTaskInfo);
        taskInfo.getTask().setTaskType(TaskType.SCHEDULE);
        ModifyTaskReq modifyTaskReq = new ModifyTaskReq();
        
        taskInfo.setTaskOperation(null);
        taskInfo.getTask().setCreateAs(null);
        taskInfo.getTask().setScript(null);
        taskInfo.getTask().setTaskId(taskId);
        modifyTaskReq.setTaskInfo(taskInfo);
        
        RequestObject reqHolder = RequestObject.put("/Task", modifyTaskReq);
        CreateTaskResp resp = null;
        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
            if(resp.getTaskId()>0)
                errResp = new GenericResp().setErrorCode(0).setErrorMessage("");
        }
        else if (udResp.getResponse() instanceof GenericResp) {
            errResp = (GenericResp) udResp.getResponse();
        }

        // Success returns error code 0. Any other result throws with the server's message, flagged
        // to be shown to the user.
        if (errResp != null && errResp.getErrorCode(true) == 0) {
            return errResp.getErrorCode();
        }

        ServerException serverException = new ServerException(errResp.getErrorMessage());
        serverException.setShowErrorMessageToUser(true);
        throw serverException;
    }

    /**
     * Deletes a schedule through a DELETE task operation that names the task id both as an id and
     * as an entity. The reply is read as an error body: a non-zero code throws, otherwise the code
     * 0 is returned.
     */
    public Integer deleteInstallUpdateSchedule(Integer taskId) {


        TaskOperationReq operation = new TaskOperationReq();
        operation.getTaskIds().add(taskId);
        
        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setTaskId(taskId);
        operation.getTaskEntities().add(taskEntity);
        operation.setOpType(TaskOpType.DELETE);

        RequestObject reqHolder = RequestObject.post("/TaskOperation", operation);
        

        GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,CreateTaskResp.class, GenericResp.class);

        errResp = (GenericResp) udResp.getResponse();
        if (errResp != null && errResp.getErrorCode(true) != 0) {
            throw new ServerException("Install update schedule deletion failed : errorCode=" + errResp.getErrorCode(true) + ", errorMessage=" + errResp.getErrorMessage());
        }

        return errResp.getErrorCode(true);
    }

    /**
     * Posts the task as given to /Task and returns its first job id parsed as an int. The reply is
     * expected to carry at least one numeric job id, and an error body throws with its message.
     */
    public Integer runInstallUpdateJob(TaskInfo taskInfo) {
        CreateTaskReq req = new CreateTaskReq();
        req.setTaskInfo(taskInfo);
        RequestObject reqHolder = RequestObject.post("/Task", req);
        CreateTaskResp resp = null;
        telnerex.msgs.web.Api.GenericResp errResp = null;
        ServerResponse udResp = serverBroker.getServerResponse(reqHolder,GenericResp.class);

        if (udResp.getResponse() instanceof CreateTaskResp) {
            resp = (CreateTaskResp) udResp.getResponse();
        }
        else if (udResp.getResponse() instanceof telnerex.msgs.web.Api.GenericResp) {
            errResp = (telnerex.msgs.web.Api.GenericResp) udResp.getResponse();
        }
        if (resp != null && (errResp == null || errResp.getErrorCode(true) == 0)) {
            return Integer.parseInt(resp.getJobIds().get(0));
        }
        throw new ServerException(errResp.getErrorMessage());
    }

    /**
     * Posts the packages, with the reboot and notification choices, to Client/{id}/Software and
     * returns the broker's response whole. Any exception, a ServerException included, is rethrown
     * as a new ServerException carrying only its message.
     */
    public ServerResponse<AddSoftwarePackageResponse> addSoftwarePackage(
            Integer clientId, List<PackageEntity> packages, Boolean requireReboot, Boolean notifyUserOnJobCompletion) {
        AddSoftwarePackageRequest req = new AddSoftwarePackageRequest();
        req.setPackages(packages);
        req.setRebootClient(requireReboot);
        req.setNotifyUserOnJobCompletion(notifyUserOnJobCompletion);
        String api = "Client/" + clientId + "/Software";
        RequestObject reqHolder = RequestObject.post(api, req);
        try {
            return serverBroker.getServerResponse(reqHolder, AddSoftwarePackageResponse.class);
        } catch (Exception e) {
            throw new ServerException(e.getMessage());
        }
    }
}
