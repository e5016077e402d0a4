/*
 * Carries the settings of one subclient as a mutable bean, with values taken through a long
 * positional constructor and changed later by setters. The getters return fields exactly as
 * stored, with no defaults or cross-field checks, except isVSOption, which turns null into false.
 * Most options are Boolean or Integer wrappers, so a value that was never given reads as null and
 * throws NullPointerException if a caller unboxes it into a primitive.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.App.HCSubclientProp;
import telnerex.msgs.web.App.ValidationApp;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.SnapShotEngineEntity;
import telnerex.msgs.web.CvEntities.VMAllocationPolicyEntity;

import java.io.Serializable;

public class SubClientOptions implements Serializable {
	private Integer numberOfReaders;
	private String backupType;
	private String transportMode;
	private Boolean datastoreFreespaceCheck;
	private Integer datastoreFreespaceRequired; 
	private Boolean useChangedTrackingOnVM;
	private String name;
	private Boolean autoDetectVMOwner;
	private Boolean isSnapBackupEnabled;
	private SnapShotEngineEntity snapToTapeSelectedEngine;
	private Boolean collectFileDetails;
	private Boolean collectFileDetailsForSnap;
	private Boolean retainSnap;
	private Boolean isBackupValidationEnabled;
	/**
	 * The constructor leaves this null, and isVSOption() reads null as false, so only an explicit
	 * setVSOption(true) makes the option true.
	 */
	private Boolean isVSOption;
	private VMAllocationPolicyEntity vmallocPolicy;
	private Boolean useSourceVMEsxToMount;
	/**
	 * This field is filled from the constructor's backupValidationScheduleTaskId argument, but the
	 * getter and setter use the name taskId.
	 */
	private Long taskId;
	private Boolean isCustomAppEnabled;
	/**
	 * This object is held by reference, so the getter returns the same object the constructor or
	 * setter received, and changes made through one holder show in the other.
	 */
	private ValidationApp customAppScript;
	private Boolean runAsDevTestGroup;
	private Boolean enableIndexing;
	private Integer credentailsId;
	private Integer guestScriptCredentailsId;
	private Integer backupValidationThreadCount;
	private UserPassword uncScriptImpersonateUser;
	private HCSubclientProp meditechSystem;
	private Integer jobStartTime;
	
	/**
	 * Arguments are positional, and several share a type. guestCredentialId,
	 * guestScriptCredentailsId, backupValidationThreadCount and jobStartTime are all Integer, so
	 * swapping two of them still compiles. datastoreFreespaceCheck, datastoreFreespaceRequired,
	 * useChangedTrackingOnVM, collectFileDetails, collectFileDetailsForSnap, retainSnap and
	 * isVSOption are not taken here and stay null until their setters run.
	 */
	public SubClientOptions(
			Integer numberOfReaders, String backupType, String transportMode,
			String name, Boolean autoDetectVMOwner, 
			Boolean isSnapBackupEnabled, SnapShotEngineEntity snapToTapeSelectedEngine,
			Boolean isBackupValidationEnabled, Boolean isCustomAppEnabled, ValidationApp customAppScript, VMAllocationPolicyEntity vmallocPolicy,
			Boolean useSourceVMEsxToMount, Long backupValidationScheduleTaskId, Boolean runAsDevTestGroup, Boolean enableIndexing,
			Integer guestCredentialId, Integer guestScriptCredentailsId, Integer backupValidationThreadCount, UserPassword uncScriptImpersonateUser,
			HCSubclientProp meditechSystem, Integer jobStartTime) {
		// The fields are assigned in a different order from the parameter list. No assignment
		// reads another field, so that order has no effect.
		this.numberOfReaders = numberOfReaders;
		this.backupType = backupType;
		this.transportMode = transportMode;
		this.isBackupValidationEnabled = isBackupValidationEnabled;
		this.isCustomAppEnabled = isCustomAppEnabled;
		this.customAppScript = customAppScript;
		this.name = name;
		this.autoDetectVMOwner = autoDetectVMOwner;
		this.isSnapBackupEnabled = isSnapBackupEnabled;
		this.snapToTapeSelectedEngine = snapToTapeSelectedEngine;
		this.vmallocPolicy = vmallocPolicy;
		this.useSourceVMEsxToMount = useSourceVMEsxToMount;
		// Stored under taskId, so callers later read it through getTaskId, not through a name
		// based on the argument.
		this.taskId = backupValidationScheduleTaskId; 
		this.runAsDevTestGroup = runAsDevTestGroup;
		this.enableIndexing = enableIndexing;
		// The guestCredentialId argument is stored in credentailsId and read back through
		// getCredentailsId.
		this.credentailsId = guestCredentialId;
		this.backupValidationThreadCount = backupValidationThreadCount; 
		this.guestScriptCredentailsId = guestScriptCredentailsId;
		this.uncScriptImpersonateUser = uncScriptImpersonateUser;
		this.meditechSystem = meditechSystem;
		this.jobStartTime = jobStartTime;
	}

	public UserPassword getUncScriptImpersonateUser() {
		return uncScriptImpersonateUser;
	}

	public void setUncScriptImpersonateUser(UserPassword uncScriptImpersonateUser) {
		this.uncScriptImpersonateUser = uncScriptImpersonateUser;
	}

	public Integer getGuestScriptCredentailsId() {
		return guestScriptCredentailsId;
	}

	public void setGuestScriptCredentailsId(Integer guestScriptCredentailsId) {
		this.guestScriptCredentailsId = guestScriptCredentailsId;
	}
	
	/**
	 * This returns the constructor's guestCredentialId, or whatever setCredentailsId stored later.
	 * It is independent of getGuestScriptCredentailsId, and neither value is derived from the
	 * other.
	 */
	public Integer getCredentailsId() {
		return credentailsId;
	}

	/**
	 * This writes the same field that the constructor fills from its guestCredentialId
	 * argument.
	 */
	public void setCredentailsId(Integer guestCredentialId) {
		this.credentailsId = guestCredentialId;
	}

	public Boolean getRunAsDevTestGroup() {
		return runAsDevTestGroup;
	}

	public void setRunAsDevTestGroup(Boolean runAsDevTestGroup) {
		this.runAsDevTestGroup = runAsDevTestGroup;
	}

	public Boolean getIsCustomAppEnabled() {
		return isCustomAppEnabled;
	}

	public void setIsCustomAppEnabled(Boolean isCustomAppEnabled) {
		this.isCustomAppEnabled = isCustomAppEnabled;
	}

	public VMAllocationPolicyEntity getVmallocPolicy() {
		return vmallocPolicy;
	}

	public void setVmallocPolicy(VMAllocationPolicyEntity vmallocPolicy) {
		this.vmallocPolicy = vmallocPolicy;
	}

	public Boolean getIsBackupValidationEnabled() {
		return isBackupValidationEnabled;
	}

	public void setIsBackupValidationEnabled(Boolean isBackupValidationEnabled) {
		this.isBackupValidationEnabled = isBackupValidationEnabled;
	}

	public Long getTaskId() {
		return taskId;
	}

	/**
	 * This replaces the value the constructor took from backupValidationScheduleTaskId.
	 */
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}
	
	public Boolean getUseSourceVMEsxToMount() {
		return useSourceVMEsxToMount;
	}

	public void setUseSourceVMEsxToMount(Boolean useSourceVMEsxToMount) {
		this.useSourceVMEsxToMount = useSourceVMEsxToMount;
	}

	public Integer getNumberOfReaders() {
		return numberOfReaders;
	}

	public void setNumberOfReaders(Integer numberOfReaders) {
		this.numberOfReaders = numberOfReaders;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}
	
	public Integer getBackupValidationThreadCount() {
		return backupValidationThreadCount;
	}

	public void setBackupValidationThreadCount(Integer backupValidationThreadCount) {
		this.backupValidationThreadCount = backupValidationThreadCount;
	}

	public String getTransportMode() {
		return transportMode;
	}

	public void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}

	public Boolean getDatastoreFreespaceCheck() {
		return datastoreFreespaceCheck;
	}

	/**
	 * datastoreFreespaceCheck and datastoreFreespaceRequired are set separately, and nothing here
	 * requires a required amount when the check is on.
	 */
	public void setDatastoreFreespaceCheck(Boolean datastoreFreespaceCheck) {
		this.datastoreFreespaceCheck = datastoreFreespaceCheck;
	}

	public Integer getDatastoreFreespaceRequired() {
		return datastoreFreespaceRequired;
	}

	public void setDatastoreFreespaceRequired(Integer datastoreFreespaceRequired) {
		this.datastoreFreespaceRequired = datastoreFreespaceRequired;
	}

	public Boolean getUseChangedTrackingOnVM() {
		return useChangedTrackingOnVM;
	}

	public void setUseChangedTrackingOnVM(Boolean useChangedTrackingOnVM) {
		this.useChangedTrackingOnVM = useChangedTrackingOnVM;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getAutoDetectVMOwner() {
		return autoDetectVMOwner;
	}

	public void setAutoDetectVMOwner(Boolean autoDetectVMOwner) {
		this.autoDetectVMOwner = autoDetectVMOwner;
	}

	public Boolean getIsSnapBackupEnabled() {
		return isSnapBackupEnabled;
	}

	public void setIsSnapBackupEnabled(Boolean isSnapBackupEnabled) {
		this.isSnapBackupEnabled = isSnapBackupEnabled;
	}

	public SnapShotEngineEntity getSnapToTapeSelectedEngine() {
		return snapToTapeSelectedEngine;
	}

	public void setSnapToTapeSelectedEngine(
			SnapShotEngineEntity snapToTapeSelectedEngine) {
		this.snapToTapeSelectedEngine = snapToTapeSelectedEngine;
	}

	public Boolean getCollectFileDetails() {
		return collectFileDetails;
	}

	public void setCollectFileDetails(Boolean collectFileDetails) {
		this.collectFileDetails = collectFileDetails;
	}

	public Boolean getCollectFileDetailsForSnap() {
		return collectFileDetailsForSnap;
	}

	public void setCollectFileDetailsForSnap(Boolean collectFileDetailsForSnap) {
		this.collectFileDetailsForSnap = collectFileDetailsForSnap;
	}

	public Boolean getRetainSnap() {
		return retainSnap;
	}

	public void setRetainSnap(Boolean retainSnap) {
		this.retainSnap = retainSnap;
	}

	/**
	 * Unlike the other getters, this maps null to false, so its result can be unboxed without a
	 * null check; after setVSOption(null) it still returns false.
	 */
	public Boolean isVSOption() {
		return (isVSOption==null)?false:isVSOption;
	}

	/**
	 * This stores null as given; the null-to-false rule is applied only when isVSOption reads the
	 * field.
	 */
	public void setVSOption(Boolean isVSOption) {
		this.isVSOption = isVSOption;
	}

	public ValidationApp getCustomAppScript() {
		return customAppScript;
	}

	public void setCustomAppScript(ValidationApp customAppScript) {
		this.customAppScript = customAppScript;
	}
	
	public Boolean getEnableIndexing() {
	    return enableIndexing;
	}
	
	public void setEnableIndexing(Boolean enableIndexing) {
	    this.enableIndexing = enableIndexing;
	}


	public HCSubclientProp getMeditechSystem() {
		return meditechSystem;
	}

	public void setMeditechSystem(HCSubclientProp meditechSystem) {
		this.meditechSystem = meditechSystem;
	}


	/**
	 * This returns the Integer exactly as passed in; this class applies no range check or unit
	 * conversion.
	 */
	public Integer getJobStartTime() {
		return jobStartTime;
	}

	public void setJobStartTime(Integer jobStartTime) {
		this.jobStartTime = jobStartTime;
	}
}
