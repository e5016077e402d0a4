/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class BrowseFlags {
	private boolean directory;
	private boolean hasExtents;

	public boolean getDirectory() { return directory; }
	public boolean getHasExtents() { return hasExtents; }
}
