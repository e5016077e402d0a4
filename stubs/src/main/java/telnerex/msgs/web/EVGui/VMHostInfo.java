/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;

public class VMHostInfo {
	private String dnsHostName;
	private String esxServerName;
	private List<VMSizeInfo> vmSizes;
	private List<RoleInfo> roleList;

	public String getDnsHostName() { return dnsHostName; }
	public void setDnsHostName(String dnsHostName) { this.dnsHostName = dnsHostName; }
	public String getEsxServerName() { return esxServerName; }
	public void setEsxServerName(String esxServerName) { this.esxServerName = esxServerName; }
	public List<VMSizeInfo> getVmSizes() { if (vmSizes == null) vmSizes = new ArrayList<>(); return vmSizes; }
	public void setVmSizes(List<VMSizeInfo> vmSizes) { this.vmSizes = vmSizes; }
	public List<RoleInfo> getRoleList() { if (roleList == null) roleList = new ArrayList<>(); return roleList; }
	public void setRoleList(List<RoleInfo> roleList) { this.roleList = roleList; }
}
