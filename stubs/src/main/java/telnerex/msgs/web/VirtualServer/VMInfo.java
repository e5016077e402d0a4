/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

public class VMInfo {
	private String strVMName;
	private String strVMUUID;

	public String getStrVMName() { return strVMName; }
	public void setStrVMName(String strVMName) { this.strVMName = strVMName; }
	public String getStrVMUUID() { return strVMUUID; }
	public void setStrVMUUID(String strVMUUID) { this.strVMUUID = strVMUUID; }
}
