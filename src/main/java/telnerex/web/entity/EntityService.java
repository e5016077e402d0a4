package telnerex.web.entity;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;

/** Reads entities from the backend. */
@ApplicationScoped
public class EntityService {
	@Inject
	ServerBroker serverBroker;

	/** The VMs the signed-in user sees, by status and, when given, company. */
	public VMStatusInfoResp getUserVmList(Integer vmStatus, String companyId, String url) {
		RequestObject req = RequestObject.get("/VM?status=" + (vmStatus == null ? 0 : vmStatus));
		if (!StringUtils.isEmpty(companyId)) {
			req.addParam("companyId", companyId);
		}
		return serverBroker.getResponse(req, VMStatusInfoResp.class);
	}
}
