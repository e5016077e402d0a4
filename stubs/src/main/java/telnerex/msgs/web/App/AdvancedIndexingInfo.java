/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class AdvancedIndexingInfo {
	private Boolean enableIndexing;

	public Boolean getEnableIndexing() { return enableIndexing; }
	public void setEnableIndexing(Boolean enableIndexing) { this.enableIndexing = enableIndexing; }
}
