/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.UserPassword;

public class VMWareVendor {
	private String vcenterHostName;
	private UserPassword virtualCenter;

	public String getVcenterHostName() { return vcenterHostName; }
	public void setVcenterHostName(String vcenterHostName) { this.vcenterHostName = vcenterHostName; }
	public UserPassword getVirtualCenter() { if (virtualCenter == null) virtualCenter = new UserPassword(); return virtualCenter; }
	public void setVirtualCenter(UserPassword virtualCenter) { this.virtualCenter = virtualCenter; }
}
