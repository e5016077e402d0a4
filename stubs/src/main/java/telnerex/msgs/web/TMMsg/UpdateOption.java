/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class UpdateOption {
	private InvokedFrom invokeLevel;

	public InvokedFrom getInvokeLevel() { return invokeLevel; }
	public void setInvokeLevel(InvokedFrom invokeLevel) { this.invokeLevel = invokeLevel; }
}
