/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class CommonInfo {
	private GlobalFilter globalFilters;

	public GlobalFilter getGlobalFilters() { return globalFilters; }
	public void setGlobalFilters(GlobalFilter globalFilters) { this.globalFilters = globalFilters; }
}
