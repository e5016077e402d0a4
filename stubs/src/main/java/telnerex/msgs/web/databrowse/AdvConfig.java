/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class AdvConfig {
	private BrowseAdvancedConfigResp browseAdvancedConfigResp;

	public BrowseAdvancedConfigResp getBrowseAdvancedConfigResp() { if (browseAdvancedConfigResp == null) browseAdvancedConfigResp = new BrowseAdvancedConfigResp(); return browseAdvancedConfigResp; }
}
