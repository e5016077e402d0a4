/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.VirtualServer.VSObjType;

public class VMInventoryInfo {
	private String name;
	private VSObjType type;
	private String strGUID;
	private Boolean poweredOff;
	private Boolean templateVM;
	private Boolean toolsStatus;
	private List<VMInventoryInfo> inventoryInfo;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public VSObjType getType() { return type; }
	public void setType(VSObjType type) { this.type = type; }
	public String getStrGUID() { return strGUID; }
	public void setStrGUID(String strGUID) { this.strGUID = strGUID; }
	public Boolean getPoweredOff() { return poweredOff == null ? false : poweredOff; }
	public Boolean getPoweredOff(boolean orDefault) { return orDefault ? getPoweredOff() : poweredOff; }
	public void setPoweredOff(Boolean poweredOff) { this.poweredOff = poweredOff; }
	public Boolean getTemplateVM() { return templateVM == null ? false : templateVM; }
	public Boolean getTemplateVM(boolean orDefault) { return orDefault ? getTemplateVM() : templateVM; }
	public void setTemplateVM(Boolean templateVM) { this.templateVM = templateVM; }
	public Boolean getToolsStatus() { return toolsStatus == null ? false : toolsStatus; }
	public Boolean getToolsStatus(boolean orDefault) { return orDefault ? getToolsStatus() : toolsStatus; }
	public void setToolsStatus(Boolean toolsStatus) { this.toolsStatus = toolsStatus; }
	public List<VMInventoryInfo> getInventoryInfo() { if (inventoryInfo == null) inventoryInfo = new ArrayList<>(); return inventoryInfo; }
	public List<VMInventoryInfo> getInventoryInfo(boolean create) { return create ? getInventoryInfo() : inventoryInfo; }
	public void setInventoryInfo(List<VMInventoryInfo> inventoryInfo) { this.inventoryInfo = inventoryInfo; }
}
