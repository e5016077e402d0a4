/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;

public class BrowseInventory {
	private List<VMInventoryInfo> inventoryInfo;

	public List<VMInventoryInfo> getInventoryInfo() { if (inventoryInfo == null) inventoryInfo = new ArrayList<>(); return inventoryInfo; }
	public void setInventoryInfo(List<VMInventoryInfo> inventoryInfo) { this.inventoryInfo = inventoryInfo; }
}
