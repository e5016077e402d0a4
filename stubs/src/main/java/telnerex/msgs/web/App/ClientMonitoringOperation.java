/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class ClientMonitoringOperation {
	private Boolean monitoringEnabled;

	public Boolean getMonitoringEnabled() { return monitoringEnabled; }
	public void setMonitoringEnabled(Boolean monitoringEnabled) { this.monitoringEnabled = monitoringEnabled; }
}
