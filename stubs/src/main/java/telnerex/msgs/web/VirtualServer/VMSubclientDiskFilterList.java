/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

import java.util.ArrayList;
import java.util.List;

public class VMSubclientDiskFilterList {
	private List<VMSubclientDiskFilter> filters;

	public List<VMSubclientDiskFilter> getFilters() { if (filters == null) filters = new ArrayList<>(); return filters; }
	public void setFilters(List<VMSubclientDiskFilter> filters) { this.filters = filters; }
}
