/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class RestoreOptions {
	private VirtualServerRstOption virtualServerRstOption;
	private CommonOptions commonOptions;

	public VirtualServerRstOption getVirtualServerRstOption() { if (virtualServerRstOption == null) virtualServerRstOption = new VirtualServerRstOption(); return virtualServerRstOption; }
	public void setVirtualServerRstOption(VirtualServerRstOption virtualServerRstOption) { this.virtualServerRstOption = virtualServerRstOption; }
	public CommonOptions getCommonOptions() { if (commonOptions == null) commonOptions = new CommonOptions(); return commonOptions; }
	public void setCommonOptions(CommonOptions commonOptions) { this.commonOptions = commonOptions; }
}
