/*
 * Declares virtual machine lookups: status lists from a VMInfo filter or from paging, sorting,
 * status, company and URL arguments, backup info for a plugin request header, and details by GUID,
 * alone or with a server name.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.Ida.GetVMBackupInfoResp;
import telnerex.msgs.web.Ida.VirtualMachine;
import telnerex.msgs.web.Ida.vSpherePluginReqHdr;

import java.util.List;

public interface VmService {
	public List<VMStatusInfo> getVMList(VMInfo vmInfo);

	public GetVMBackupInfoResp getVMEntity(vSpherePluginReqHdr header);
	
	public VMStatusInfoResp getVMList(String pagingInfo, String sortingInfo, Integer vmStatus, String companyId, String url);
	
	public VirtualMachine getVmDetails(String vmGuid, String serverName);

	public VMStatusInfoResp getVmDetails(String vmGuid);

}
