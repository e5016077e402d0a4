/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

public class VMSubclientDiskFilter {
	private String filter;

	public String getFilter() { return filter; }
	public void setFilter(String filter) { this.filter = filter; }
}
