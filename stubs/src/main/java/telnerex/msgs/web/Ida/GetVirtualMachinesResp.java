/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CVGui.GenericResp;

public class GetVirtualMachinesResp {
	private GenericResp error;
	private List<VirtualMachine> virtualMachines;

	public GenericResp getError() { if (error == null) error = new GenericResp(); return error; }
	public GenericResp getError(boolean create) { return create ? getError() : error; }
	public List<VirtualMachine> getVirtualMachines() { if (virtualMachines == null) virtualMachines = new ArrayList<>(); return virtualMachines; }
}
