/*
 * Mutable holder of settings for a block-level replication failover of one VM, from identifiers
 * and names to restore choice, boot, network, schedule and recovery options. Each field is an
 * object type that starts as null, and each setter stores its argument unchanged with no
 * validation or cross-checks, so null reliably means not set.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.BlockReplication.BLRRecoveryType;
import telnerex.msgs.web.BlockReplication.BLRVMOperationType;
import telnerex.msgs.web.BlockReplication.BlrRestorePoint;
import telnerex.msgs.web.BlockReplication.VMNetworkCard;
import telnerex.web.browse.BlockLevelReplicationScheduleInfo;

public class ContinuousFailoverOptions {
	private Integer subclientId;
	private Integer pairId;
	private Integer destProxyClientId;
	private String destinationName;
	private String vmName;
	private String vmUUId;
	/**
	 * timeInSec and restorePoint are separate fields; setting one leaves the other as it was, so a
	 * caller reading both must decide which applies.
	 */
	private Long timeInSec;
	private BlrRestorePoint restorePoint;
	/**
	 * bootType and bootTypeEnum are stored independently; neither setter converts to or updates
	 * the other.
	 */
	private String bootType;
	private BLRVMOperationType bootTypeEnum;
	private VMNetworkCard vmNetworkCard;
	private String hostName;
	private BlockLevelReplicationScheduleInfo blrScheduleInfo;
	/**
	 * Both flags are Boolean, so an unset value is null rather than false, and unboxing it into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isLatestRP;
	private Boolean isEmergencyFailover;
	private BLRRecoveryType recoveryType;
	
	public Integer getSubclientId() {
		return subclientId;
	}
	public void setSubclientId(Integer subclientId) {
		this.subclientId = subclientId;
	}
	public Integer getPairId() {
		return pairId;
	}
	public void setPairId(Integer pairId) {
		this.pairId = pairId;
	}
	public Integer getDestProxyClientId() {
		return destProxyClientId;
	}
	public void setDestProxyClientId(Integer destProxyClientId) {
		this.destProxyClientId = destProxyClientId;
	}
	public String getDestinationName() {
		return destinationName;
	}
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
	public String getVmName() {
		return vmName;
	}
	public void setVmName(String vmName) {
		this.vmName = vmName;
	}
	public String getVmUUId() {
		return vmUUId;
	}
	public void setVmUUId(String vmUUId) {
		this.vmUUId = vmUUId;
	}
	public Long getTimeInSec() {
		return timeInSec;
	}
	public void setTimeInSec(Long timeInSec) {
		this.timeInSec = timeInSec;
	}
	public BlrRestorePoint getRestorePoint() {
		return restorePoint;
	}
	public void setRestorePoint(BlrRestorePoint restorePoint) {
		this.restorePoint = restorePoint;
	}
	public String getBootType() {
		return bootType;
	}
	public void setBootType(String bootType) {
		this.bootType = bootType;
	}
	public BLRVMOperationType getBootTypeEnum() {
		return bootTypeEnum;
	}
	public void setBootTypeEnum(BLRVMOperationType bootTypeEnum) {
		this.bootTypeEnum = bootTypeEnum;
	}
	public VMNetworkCard getVmNetworkCard() {
		return vmNetworkCard;
	}
	public void setVmNetworkCard(VMNetworkCard vmNetworkCard) {
		this.vmNetworkCard = vmNetworkCard;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public BlockLevelReplicationScheduleInfo getBlrScheduleInfo() {
		return blrScheduleInfo;
	}
	/**
	 * Stores the schedule object reference itself, so later changes by the caller show through
	 * getBlrScheduleInfo.
	 */
	public void setBlrScheduleInfo(
			BlockLevelReplicationScheduleInfo blrScheduleInfo) {
		this.blrScheduleInfo = blrScheduleInfo;
	}
	public Boolean getIsLatestRP() {
		return isLatestRP;
	}
	public void setIsLatestRP(Boolean isLatestRP) {
		this.isLatestRP = isLatestRP;
	}
	public Boolean getIsEmergencyFailover() {
		return isEmergencyFailover;
	}
	public void setIsEmergencyFailover(Boolean isEmergencyFailover) {
		this.isEmergencyFailover = isEmergencyFailover;
	}
	public BLRRecoveryType getRecoveryType() {
		return recoveryType;
	}
	public void setRecoveryType(BLRRecoveryType recoveryType) {
		this.recoveryType = recoveryType;
	}
	
}
