/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.CvEntities.SnapShotEngineEntity;

public class SnapCopyInfo {
	private Boolean isSnapBackupEnabled;
	private SnapShotEngineEntity snapToTapeSelectedEngine;
	private TransportModeForVMWare transportModeForVMWare;
	private Boolean applicationAware;
	private UserPassword vmApplicationUser;
	private UserPassword quiesceImpersonateUser;

	public Boolean getIsSnapBackupEnabled() { return isSnapBackupEnabled; }
	public void setIsSnapBackupEnabled(Boolean isSnapBackupEnabled) { this.isSnapBackupEnabled = isSnapBackupEnabled; }
	public SnapShotEngineEntity getSnapToTapeSelectedEngine() { if (snapToTapeSelectedEngine == null) snapToTapeSelectedEngine = new SnapShotEngineEntity(); return snapToTapeSelectedEngine; }
	public void setSnapToTapeSelectedEngine(SnapShotEngineEntity snapToTapeSelectedEngine) { this.snapToTapeSelectedEngine = snapToTapeSelectedEngine; }
	public TransportModeForVMWare getTransportModeForVMWare() { return transportModeForVMWare; }
	public void setTransportModeForVMWare(TransportModeForVMWare transportModeForVMWare) { this.transportModeForVMWare = transportModeForVMWare; }
	public Boolean getApplicationAware() { return applicationAware; }
	public void setApplicationAware(Boolean applicationAware) { this.applicationAware = applicationAware; }
	public UserPassword getVmApplicationUser() { if (vmApplicationUser == null) vmApplicationUser = new UserPassword(); return vmApplicationUser; }
	public void setVmApplicationUser(UserPassword vmApplicationUser) { this.vmApplicationUser = vmApplicationUser; }
	public UserPassword getQuiesceImpersonateUser() { if (quiesceImpersonateUser == null) quiesceImpersonateUser = new UserPassword(); return quiesceImpersonateUser; }
	public void setQuiesceImpersonateUser(UserPassword quiesceImpersonateUser) { this.quiesceImpersonateUser = quiesceImpersonateUser; }
}
