/*
 * Carries the settings of a disaster-recovery orchestration request and turns them into a
 * DROrchestrationOption message. Callers chain the nested Builder's with-methods, then call
 * build() for this model or buildDROrchestrationOption() to fill the message directly from the
 * Builder's fields. The Builder starts with initiatedfromMonitor true and both
 * deleteDestVmFromHypervisor and skipDisableNetworkAdapter false. build() copies those values, and
 * the outer setters can change them afterwards. Some with-methods also create an empty
 * replicationInfo or advancedOptions holder when none was supplied.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.CvEntities.VirtualAppEntity;
import telnerex.msgs.web.TMMsg.DRConfigOption;
import telnerex.msgs.web.TMMsg.DROrchestrationAdvancedOption;
import telnerex.msgs.web.TMMsg.DROrchestrationOption;
import telnerex.msgs.web.TMMsg.DROrchestrationType;
import telnerex.msgs.web.TMMsg.DRReplicationInfo;
import telnerex.msgs.web.TMMsg.VirtualServerRestoreOption;

import java.util.List;

public class DROrchestration {

	private List<Integer> repIds;
	
	private DROrchestrationType operationType;
	
	private Boolean initiatedfromMonitor;
	private DRReplicationInfo replicationInfo;
	
	private List<VirtualAppEntity> vAppEntities;
	private VirtualAppEntity vAppEntity;
	
	private VirtualServerRestoreOption virtualServerRstOption;
	
	private DROrchestrationAdvancedOption advancedOptions;
	
	private Boolean skipDisableNetworkAdapter;
		
	private DRConfigOption configOption;
	
	private Boolean deleteDestVmFromHypervisor;
	
	public List<Integer> getRepIds() {
		return repIds;
	}

	public void setRepIds(List<Integer> repIds) {
		this.repIds = repIds;
	}

	public DROrchestrationType getOperationType() {
		return operationType;
	}

	public void setOperationType(DROrchestrationType operationType) {
		this.operationType = operationType;
	}

	public Boolean getInitiatedfromMonitor() {
		return initiatedfromMonitor;
	}

	public void setInitiatedfromMonitor(Boolean initiatedfromMonitor) {
		this.initiatedfromMonitor = initiatedfromMonitor;
	}

	public DRReplicationInfo getReplicationInfo() {
		return replicationInfo;
	}

	public void setReplicationInfo(DRReplicationInfo replicationInfo) {
		this.replicationInfo = replicationInfo;
	}

	public List<VirtualAppEntity> getvAppEntities() {
		return vAppEntities;
	}

	public void setvAppEntities(List<VirtualAppEntity> vAppEntities) {
		this.vAppEntities = vAppEntities;
	}

	public VirtualAppEntity getvAppEntity() {
		return vAppEntity;
	}

	public void setvAppEntity(VirtualAppEntity vAppEntity) {
		this.vAppEntity = vAppEntity;
	}

	public VirtualServerRestoreOption getVirtualServerRstOption() {
		return virtualServerRstOption;
	}

	public void setVirtualServerRstOption(VirtualServerRestoreOption virtualServerRstOption) {
		this.virtualServerRstOption = virtualServerRstOption;
	}
	
	public DROrchestrationAdvancedOption getAdvancedOptions() {
		return advancedOptions;
	}

	public void setAdvancedOptions(DROrchestrationAdvancedOption advancedOptions) {
		this.advancedOptions = advancedOptions;
	}

	/**
	 * Unboxes the Boolean field, so it throws NullPointerException if the field was set to null
	 * through the Boolean setter; the Builder default is false.
	 */
	public boolean isSkipDisableNetworkAdapter() {
		return skipDisableNetworkAdapter;
	}

	/**
	 * Overloaded with the Boolean setter below: a primitive argument picks this one, a Boolean
	 * argument picks the other, and both write the same field.
	 */
	public void setSkipDisableNetworkAdapter(boolean skipDisableNetworkAdapter) {
		this.skipDisableNetworkAdapter = skipDisableNetworkAdapter;
	}
	
	public Boolean getSkipDisableNetworkAdapter() {
		return skipDisableNetworkAdapter;
	}

	public void setSkipDisableNetworkAdapter(Boolean skipDisableNetworkAdapter) {
		this.skipDisableNetworkAdapter = skipDisableNetworkAdapter;
	}
	
	public DRConfigOption getConfigOption() {
		return configOption;
	}

	public void setConfigOption(DRConfigOption configOption) {
		this.configOption = configOption;
	}
	
	public Boolean getDeleteDestVmFromHypervisor() {
		return deleteDestVmFromHypervisor;
	}

	public void setDeleteDestVmFromHypervisor(Boolean deleteDestVmFromHypervisor) {
		this.deleteDestVmFromHypervisor = deleteDestVmFromHypervisor;
	}

	/**
	 * Private, so instances come only from Builder.build(). Each field takes the Builder's value,
	 * and lists and message objects are shared by reference, not copied.
	 */
	private DROrchestration(Builder builder) {
		repIds = builder.repIds;
		operationType = builder.operationType;
		initiatedfromMonitor = builder.initiatedfromMonitor;
		replicationInfo = builder.replicationInfo;
		vAppEntities = builder.vAppEntities;
		vAppEntity = builder.vAppEntity;
		virtualServerRstOption = builder.virtualServerRstOption;
		advancedOptions = builder.advancedOptions;
		skipDisableNetworkAdapter = builder.skipDisableNetworkAdapter;
		configOption = builder.configOption;
		deleteDestVmFromHypervisor = builder.deleteDestVmFromHypervisor;
	}
	
	
	/**
	 * Collects request fields through with-methods that each return this, so calls chain in any
	 * order before build() or buildDROrchestrationOption().
	 */
	public static class Builder{
		
		private List<Integer> repIds;
		private DROrchestrationType operationType;
		/**
		 * Defaults are true here and false for the two Boolean flags below; every other field
		 * stays null until a with-method sets it.
		 */
		private Boolean initiatedfromMonitor = true;
		private Boolean deleteDestVmFromHypervisor = false;
		private DRReplicationInfo replicationInfo;
		private List<VirtualAppEntity> vAppEntities;
		private VirtualAppEntity vAppEntity;
		private VirtualServerRestoreOption virtualServerRstOption;
		private DROrchestrationAdvancedOption advancedOptions;
		private Boolean skipDisableNetworkAdapter = false;
		private DRConfigOption configOption;
		
		/**
		 * Besides storing the ids, creates an empty DRReplicationInfo if none is set yet, so
		 * buildDROrchestrationOption has an object to read the app type from. Calling
		 * withReplicationInfo afterwards replaces that placeholder, while calling it before keeps
		 * the supplied one.
		 */
		public Builder withRepIds(List<Integer> repIds) {
			this.repIds = repIds;
			if(replicationInfo == null){
				replicationInfo = new DRReplicationInfo();
			}
			return this;
		}
		public Builder withOperationType(DROrchestrationType operationType) {
			this.operationType = operationType;
			return this;
		}
		public Builder withInitiatedFromMonitor(Boolean initiatedFromMonitor) {
			this.initiatedfromMonitor = initiatedFromMonitor;
			return this;
		}
		public Builder withReplicationInfo(DRReplicationInfo replicationInfo) {
			this.replicationInfo = replicationInfo;
			return this;
		}
		public Builder withVAppEntities(List<VirtualAppEntity> vAppEntities) {
			this.vAppEntities = vAppEntities;
			return this;
		}
		public Builder withVAppEntity(VirtualAppEntity vAppEntity) {
			this.vAppEntity = vAppEntity;
			return this;
		}
		public Builder withVirtualServerRstOption(VirtualServerRestoreOption virtualServerRstOption) {
			this.virtualServerRstOption = virtualServerRstOption;
			return this;
		}
		public Builder withAdvancedOptions(DROrchestrationAdvancedOption advancedOptions) {
			this.advancedOptions = advancedOptions;
			return this;
		}
		
		/**
		 * Also creates an empty DROrchestrationAdvancedOption when none is set, and build()
		 * carries that holder over. buildDROrchestrationOption ignores the holder and writes the
		 * flag into the message's own advanced options.
		 */
		public Builder withSkipDisableNetworkAdapter(Boolean skipDisableNetworkAdapter) {
			this.skipDisableNetworkAdapter = skipDisableNetworkAdapter;
			if(advancedOptions == null){
				advancedOptions = new DROrchestrationAdvancedOption();
			}
			return this;
		}		
		
		/**
		 * Like withRepIds, ensures a replicationInfo exists so that the app type read in
		 * buildDROrchestrationOption has an object behind it.
		 */
		public Builder withConfigOption(DRConfigOption configOption) {
			this.configOption = configOption;
			if(replicationInfo == null){
				replicationInfo = new DRReplicationInfo();
			}
			return this;
		}
		
		public Builder withDeleteDestVmFromHypervisor(Boolean deleteDestVmFromHypervisor) {
			this.deleteDestVmFromHypervisor = deleteDestVmFromHypervisor;
			return this;
		}
		
		public DROrchestration build(){
			return new DROrchestration(this);
		}
		
		/**
		 * Fills a new message from the Builder's fields without creating a DROrchestration.
		 * replicationInfo must be non-null by this call, since its app type is read; withRepIds,
		 * withConfigOption or withReplicationInfo make sure of that. Only vAppEntity is carried,
		 * not the vAppEntities list, and the advancedOptions field is not copied.
		 */
		public DROrchestrationOption buildDROrchestrationOption(){
			DROrchestrationOption drOrchestrationOption = new DROrchestrationOption();
			drOrchestrationOption.setInitiatedfromMonitor(initiatedfromMonitor);
			drOrchestrationOption.setDeleteDestVmFromHypervisor(deleteDestVmFromHypervisor);
			drOrchestrationOption.setOperationType(operationType);
			// The whole repIds list becomes the message's replication ids.
			drOrchestrationOption.getReplicationInfo().setReplicationId(repIds);
			drOrchestrationOption.getReplicationInfo().setAppType(replicationInfo.getAppType());
			drOrchestrationOption.setVApp(vAppEntity);
			drOrchestrationOption.setVirtualServerRstOption(virtualServerRstOption);
			drOrchestrationOption.getAdvancedOptions().setSkipDisableNetworkAdapter(skipDisableNetworkAdapter);
			// Appends the Builder's single configOption to the message's config option list rather
			// than replacing that list.
			drOrchestrationOption.getReplicationInfo().getConfigOption().add(configOption);
			return drOrchestrationOption;
		}
	}
	
	
}
