/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;

public class VirtualGuestHostList {
	private List<VirtualGuestHost> vmList;

	public List<VirtualGuestHost> getVmList() { if (vmList == null) vmList = new ArrayList<>(); return vmList; }
	public void setVmList(List<VirtualGuestHost> vmList) { this.vmList = vmList; }
}
