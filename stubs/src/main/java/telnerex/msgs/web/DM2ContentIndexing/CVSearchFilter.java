/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

import java.util.ArrayList;
import java.util.List;

public class CVSearchFilter {
	private List<SearchFilter> filters;

	public List<SearchFilter> getFilters() { if (filters == null) filters = new ArrayList<>(); return filters; }
	public void setFilters(List<SearchFilter> filters) { this.filters = filters; }
}
