/*
 * Holds the settings of a replication group as a mutable bean that callers fill field by field and
 * read back. Every field has a plain getter and setter with no checks or derived values. Boxed
 * fields start null and must be checked before unboxing; copyPrecedence and isSimplifiedLiveSync
 * are primitives that start at 0 and false.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.BlockReplication.BLRRecoveryOptions;
import telnerex.msgs.web.BlockReplication.BlockReplicationInfo;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.SnapShotEngineEntity;
import telnerex.msgs.web.Ida.VMAllocationPolicy;
import telnerex.msgs.web.TMMsg.DRReplicationType;
import telnerex.msgs.web.TMMsg.DiskLevelVMRestoreOption;
import telnerex.msgs.web.TMMsg.GuestCredentials;
import telnerex.msgs.web.TMMsg.ReplicationGroupContentOpType;
import telnerex.msgs.web.TMMsg.ReplicationType;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.VMWAdvancedRestoreOptions;

import java.util.List;

public class ReplicationGroup {

	
	/**
	 * A DRReplicationType, kept apart from replicationType below, which is a ReplicationType. Each
	 * has its own accessor pair, and neither is derived from the other.
	 */
	private DRReplicationType type;
	private VSAClient sourceServer;
	
	private String name;
	private Integer planId;
	/**
	 * Per-VM status entries. setVms stores the given list itself, so later changes to that list
	 * show through getVms.
	 */
	private List<VMStatusInfo> vms;
	private VMAllocationPolicy target;
	private SubTaskInfo schedule;
	private DiskLevelVMRestoreOption diskLevelRestoreOpts;
	private List<VMWAdvancedRestoreOptions> vmAdvRestOptions;
	/**
	 * A primitive int, so an unset value reads as 0 rather than null.
	 */
	private int copyPrecedence;
	private TaskInfo taskInfo;
	private Integer subClientId;
	/**
	 * The proxy client and the snapshot engine are stored as given; nothing here checks that they
	 * fit the source server.
	 */
	private ClientEntity proxyClientEntity;
	private SnapShotEngineEntity snapEngineEntity;
	private Integer storageId;
	/**
	 * A boxed Boolean with three states: null when never set, true, or false.
	 */
	private Boolean useAllocationPolicyForRestore;
	/**
	 * Holds the RPO in minutes and the storage policy info, kept in the separate
	 * ReplicationGroupRecoveryOptions class.
	 */
	private ReplicationGroupRecoveryOptions recoveryOptions;
	private ReplicationType replicationType;
	private CollectionContent selectedContent;

	//for simplified live sync
	private boolean isSimplifiedLiveSync;
	/**
	 * Separate from planId, subClientId and storageId. Each id is set on its own, and nothing here
	 * keeps them in step.
	 */
	private Integer replicationGroupId;
	
	//block level replication
	private List<BlockReplicationInfo> siteInfo;
	
	private ReplicationGroupContentOpType operationType;
	//block level
	private BLRRecoveryOptions blrRecoveryOpts;
	
	private GuestCredentials vmGuestCredentials;
	
	public DRReplicationType getType() {
		return type;
	}
	public void setType(DRReplicationType type) {
		this.type = type;
	}
	public VSAClient getSourceServer() {
		return sourceServer;
	}
	public void setSourceServer(VSAClient sourceServer) {
		this.sourceServer = sourceServer;
	}
	public String getName() {
		return name;
	}
	public DiskLevelVMRestoreOption getDiskLevelRestoreOpts() {
		return diskLevelRestoreOpts;
	}
	public void setDiskLevelRestoreOpts(DiskLevelVMRestoreOption diskLevelRestoreOpts) {
		this.diskLevelRestoreOpts = diskLevelRestoreOpts;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<VMStatusInfo> getVms() {
		return vms;
	}
	public void setVms(List<VMStatusInfo> vms) {
		this.vms = vms;
	}
	public VMAllocationPolicy getTarget() {
		return target;
	}
	public void setTarget(VMAllocationPolicy target) {
		this.target = target;
	}
	public SubTaskInfo getSchedule() {
		return schedule;
	}
	public void setSchedule(SubTaskInfo schedule) {
		this.schedule = schedule;
	}
	public Integer getPlanId() {
		return planId;
	}
	public void setPlanId(Integer planId) {
		this.planId = planId;
	}
	public Integer getStorageId() {
		return storageId;
	}
	public void setStorageId(Integer storageId) {
		this.storageId = storageId;
	}
	public List<VMWAdvancedRestoreOptions> getVmAdvRestOptions() {
		return vmAdvRestOptions;
	}
	public void setVmAdvRestOptions(List<VMWAdvancedRestoreOptions> vmAdvRestOptions) {
		this.vmAdvRestOptions = vmAdvRestOptions;
	}
	public int getCopyPrecedence() {
		return copyPrecedence;
	}
	public void setCopyPrecedence(int copyPrecedence) {
		this.copyPrecedence = copyPrecedence;
	}
	public TaskInfo getTaskInfo() {
		return taskInfo;
	}
	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}
	public Integer getSubClientId() {
		return subClientId;
	}
	public void setSubClientId(Integer subClientId) {
		this.subClientId = subClientId;
	}
	public ClientEntity getProxyClientEntity() {
		return proxyClientEntity;
	}
	public void setProxyClientEntity(ClientEntity proxyClientEntity) {
		this.proxyClientEntity = proxyClientEntity;
	}
	public SnapShotEngineEntity getSnapEngineEntity() {
		return snapEngineEntity;
	}
	public void setSnapEngineEntity(SnapShotEngineEntity snapEngineEntity) {
		this.snapEngineEntity = snapEngineEntity;
	}
	public Boolean getUseAllocationPolicyForRestore() {
		return useAllocationPolicyForRestore;
	}
	public void setUseAllocationPolicyForRestore(Boolean useAllocationPolicyForRestore) {
		this.useAllocationPolicyForRestore = useAllocationPolicyForRestore;
	}
	public ReplicationGroupRecoveryOptions getRecoveryOptions() {
		return recoveryOptions;
	}
	public void setRecoveryOptions(ReplicationGroupRecoveryOptions recoveryOptions) {
		this.recoveryOptions = recoveryOptions;
	}
	public ReplicationType getReplicationType() {
		return replicationType;
	}
	public void setReplicationType(ReplicationType replicationType) {
		this.replicationType = replicationType;
	}
	public CollectionContent getSelectedContent() {
		return selectedContent;
	}
	public void setSelectedContent(CollectionContent selectedContent) {
		this.selectedContent = selectedContent;
	}
	/**
	 * The accessor names follow the bean pattern for a boolean, so the property is seen as
	 * simplifiedLiveSync even though the field name starts with "is".
	 */
	public boolean isSimplifiedLiveSync() {
		return isSimplifiedLiveSync;
	}
	public void setSimplifiedLiveSync(boolean isSimplifiedLiveSync) {
		this.isSimplifiedLiveSync = isSimplifiedLiveSync;
	}
	public Integer getReplicationGroupId() {
		return replicationGroupId;
	}
	public void setReplicationGroupId(Integer replicationGroupId) {
		this.replicationGroupId = replicationGroupId;
	}
	/**
	 * Returns the stored list reference, which is null if it was never set.
	 */
	public List<BlockReplicationInfo> getSiteInfo() {
		return siteInfo;
	}
	public void setSiteInfo(List<BlockReplicationInfo> siteInfo) {
		this.siteInfo = siteInfo;
	}
	public ReplicationGroupContentOpType getOperationType() {
		return operationType;
	}
	public void setOperationType(ReplicationGroupContentOpType operationType) {
		this.operationType = operationType;
	}
	public BLRRecoveryOptions getBlrRecoveryOpts() {
		return blrRecoveryOpts;
	}
	public void setBlrRecoveryOpts(BLRRecoveryOptions blrRecoveryOpts) {
		this.blrRecoveryOpts = blrRecoveryOpts;
	}
	public GuestCredentials getVmGuestCredentials() {
		return vmGuestCredentials;
	}
	public void setVmGuestCredentials(GuestCredentials vmGuestCredentials) {
		this.vmGuestCredentials = vmGuestCredentials;
	}
	
	
}
