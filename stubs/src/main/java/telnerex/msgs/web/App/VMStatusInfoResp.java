/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class VMStatusInfoResp {
	private List<VMStatusInfo> vmStatusInfoList;

	public List<VMStatusInfo> getVmStatusInfoList() { if (vmStatusInfoList == null) vmStatusInfoList = new ArrayList<>(); return vmStatusInfoList; }
	public List<VMStatusInfo> getVmStatusInfoList(boolean create) { return create ? getVmStatusInfoList() : vmStatusInfoList; }
}
