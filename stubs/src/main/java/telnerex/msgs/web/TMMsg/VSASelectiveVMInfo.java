/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class VSASelectiveVMInfo {
	private String vmGuid;

	public String getVmGuid() { return vmGuid; }
	public void setVmGuid(String vmGuid) { this.vmGuid = vmGuid; }
}
