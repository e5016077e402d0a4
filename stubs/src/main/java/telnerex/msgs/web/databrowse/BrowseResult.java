/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class BrowseResult {
	private String name;
	private String path;
	private Long size;
	private itemType type;
	private Long modificationTime;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public Long getSize() { return size; }
	public void setSize(Long size) { this.size = size; }
	public itemType getType() { return type; }
	public void setType(itemType type) { this.type = type; }
	public Long getModificationTime() { return modificationTime; }
	public void setModificationTime(Long modificationTime) { this.modificationTime = modificationTime; }
}
