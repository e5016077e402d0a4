package telnerex.web.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;

/** The entities read from the backend, kept in a cache that the refresh methods drop. */
@ApplicationScoped
public class EntityService {
	private final Map<Integer, Object> subclients = new ConcurrentHashMap<>();

	/** Drops the cached subclient, so that its next read sees its new schedules. */
	public void refreshSubclient(Integer subclientId) {
		subclients.remove(subclientId);
	}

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
