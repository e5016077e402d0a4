/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

import java.util.ArrayList;
import java.util.List;

public class BrowseResponseList {
	private List<BrowseResponse> browseResponses;

	public List<BrowseResponse> getBrowseResponses() { if (browseResponses == null) browseResponses = new ArrayList<>(); return browseResponses; }
	public void setBrowseResponses(List<BrowseResponse> browseResponses) { this.browseResponses = browseResponses; }
}
