/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class BrowseData {
	private String path;
	private String name;
	private Long modificationTime;
	private BrowseFlags flags;
	private AdvancedData advancedData;

	public String getPath() { return path; }
	public String getName() { return name; }
	public Long getModificationTime() { return modificationTime; }
	public BrowseFlags getFlags() { if (flags == null) flags = new BrowseFlags(); return flags; }
	public AdvancedData getAdvancedData() { if (advancedData == null) advancedData = new AdvancedData(); return advancedData; }
}
