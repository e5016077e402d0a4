/*
 * Fetches virtual machine data from the server through the injected broker. getVmDetails with a
 * server name wraps the GUID and name in a one-entity filter, posts it through getVirtualMachines
 * and returns the first match or null; getVMList with a VMInfo builds a /VM query string from its
 * fields, while the overload with paging arguments hands off to the entity service. Server errors
 * on the filter path and encoding failures on the GUID lookup surface as ServerException.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.App.ListPropertyLevels;
import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.CvEntities.VirtualMachineEntity;
import telnerex.msgs.web.Ida.GetVMBackupInfoReq;
import telnerex.msgs.web.Ida.GetVMBackupInfoResp;
import telnerex.msgs.web.Ida.GetVMFilter;
import telnerex.msgs.web.Ida.GetVirtualMachinesReq;
import telnerex.msgs.web.Ida.GetVirtualMachinesResp;
import telnerex.msgs.web.Ida.VirtualMachine;
import telnerex.msgs.web.Ida.vSpherePluginReqHdr;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;
import telnerex.web.util.ClientPropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VmServiceImpl implements VmService {
	private static final int MINUTE_MS = 1000 * 60;
	/**
	 * Ten minutes: 10 × 60,000 = 600,000 ms.
	 */
	private static final int VM_OPERATION_TIMEOUT_MS = 10 * MINUTE_MS;
	@Inject
	private ServerBroker serverBroker;
	@Inject
	CVSessionContext sessionContext;
	@Inject
	private ClientPropertiesUtil clientPropertiesUtil;
	
	@Inject 
	private EntityService entityService;
	
	private static Logger logger = LoggerFactory.getLogger(VmServiceImpl.class);
	
	@Override
	public VirtualMachine getVmDetails(String vmGuid, String serverName) {
		VirtualMachineEntity machineEnt = new VirtualMachineEntity();
		machineEnt.setVmGUID(vmGuid);
		machineEnt.setClientName(serverName);
		return getVirtualMachine(machineEnt);
	}

	private VirtualMachine getVirtualMachine(VirtualMachineEntity machineEnt) {
		List<VirtualMachineEntity> vms = new ArrayList<VirtualMachineEntity>();
		vms.add(machineEnt);
		// Templates are excluded by passing false; with one entity in the filter, only the first
		// returned machine is used.
		List<VirtualMachine> machines = getVirtualMachines(vms, false);
		if(machines == null || machines.size() == 0)
			return null;
		else
			return machines.get(0);
	}
	
	private List<VirtualMachine> getVirtualMachines(List<VirtualMachineEntity> entities,
			boolean isTemplate) {
		GetVMFilter filter = new GetVMFilter();
		filter.setIsTemplate(isTemplate);
		filter.setEntities(entities);

		GetVirtualMachinesReq request = new GetVirtualMachinesReq();
		request.setFilter(filter);

		RequestObject reqObj = RequestObject.post("getVirtualMachineList", request);
		GetVirtualMachinesResp response = serverBroker.getResponse(reqObj, GetVirtualMachinesResp.class);
		// A reply fails only when it carries an error whose code is nonzero; an error object with
		// code 0 passes as success.
		if (response.getError(false) != null
				&& response.getError().getErrorCode() != 0) {
			throw new ServerException("Failed to get VM data: errorCode="
					+ response.getError().getErrorCode() + ", errorMessage="
					+ response.getError().getErrorMessage());
		}

		// A missing list becomes an empty one, which getVirtualMachine then turns into null.
		if (response.getVirtualMachines() == null) {
			return new ArrayList<VirtualMachine>();
		}

		return response.getVirtualMachines();
	}

	@Override
	public List<VMStatusInfo> getVMList(VMInfo vmInfo) {
	    RequestObject reqObj = null;
		StringBuilder urlString = new StringBuilder("/VM?").append("propertyLevel=").append(ListPropertyLevels.AllProperties).append("&status=").append(vmInfo.getStatus());
		if(vmInfo.getFromTime() != null) {
			urlString.append("&fromTime=").append(vmInfo.getFromTime());
			// referCurrentState is true exactly when fromTime is the text "0", e.g. fromTime "0"
			// appends "&fromTime=0&referCurrentState=true"; toTime is added alone when present.
			urlString.append("&referCurrentState=" + vmInfo.getFromTime().equals("0"));
		}
		if(vmInfo.getToTime() != null) {
			urlString.append("&toTime=").append(vmInfo.getToTime());
		}
		urlString.append("&includeDeleted=").append(vmInfo.getShowDeleted());
		urlString.append("&PseudoClientId="+vmInfo.getServerId());
		urlString.append("&subclientId="+vmInfo.getCollectionId());
		reqObj = RequestObject.get(urlString.toString());
		return serverBroker.getResponse(reqObj, VMStatusInfoResp.class).getVmStatusInfoList();
	}

	@Override
	public GetVMBackupInfoResp getVMEntity(vSpherePluginReqHdr header) {
		GetVMBackupInfoReq req = new GetVMBackupInfoReq();
		req.setHeader(header);
		RequestObject object = RequestObject.post("/GetVMBackupInfo",req);			
		return serverBroker.getResponse(object, GetVMBackupInfoResp.class);
	}

	@Override
	public VMStatusInfoResp getVMList(String pagingInfo, String sortingInfo, Integer vmStatus, String companyId, String url) {
		// pagingInfo and sortingInfo are not forwarded; only the status, company id and URL reach
		// the entity service.
		return entityService.getUserVmList(vmStatus, companyId, url); //No pagination for now!!
	}
	
	@Override
	public VMStatusInfoResp getVmDetails(String vmGuid) {
		RequestObject obj;
        try {
            // The GUID is URL-encoded so characters such as spaces or ampersands cannot break the
            // query; every Java platform supports UTF-8, so the catch only satisfies the checked
            // exception and reports a localized message.
            obj = RequestObject.get("/VM?guid=" + URLEncoder.encode(vmGuid, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        throw new ServerException(clientPropertiesUtil.localizeWithClientBundle("vm.detail", "localization.errorMap", sessionContext.getLocale()));
       }
		return serverBroker.getResponse(obj, VMStatusInfoResp.class);
	}
}
