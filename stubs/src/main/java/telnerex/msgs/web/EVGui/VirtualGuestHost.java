/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class VirtualGuestHost {
	private String name;
	private String guid;
	private String hostName;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
}
