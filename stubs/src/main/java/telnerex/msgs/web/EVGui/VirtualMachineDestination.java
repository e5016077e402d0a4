/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineDestination {
	private List<VMHostInfo> hostInfo;
	private List<VMInventoryInfo> inventoryInfo;

	public List<VMHostInfo> getHostInfo() { if (hostInfo == null) hostInfo = new ArrayList<>(); return hostInfo; }
	public void setHostInfo(List<VMHostInfo> hostInfo) { this.hostInfo = hostInfo; }
	public List<VMInventoryInfo> getInventoryInfo() { if (inventoryInfo == null) inventoryInfo = new ArrayList<>(); return inventoryInfo; }
	public void setInventoryInfo(List<VMInventoryInfo> inventoryInfo) { this.inventoryInfo = inventoryInfo; }
}
