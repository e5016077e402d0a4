/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class DROrchestrationAdvancedOption {
	private Boolean skipDisableNetworkAdapter;

	public Boolean getSkipDisableNetworkAdapter() { return skipDisableNetworkAdapter; }
	public void setSkipDisableNetworkAdapter(Boolean skipDisableNetworkAdapter) { this.skipDisableNetworkAdapter = skipDisableNetworkAdapter; }
}
