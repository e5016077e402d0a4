package telnerex.web.core;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import telnerex.msgs.web.App.CommServInfo;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;

/** The CommServe the app works with (its id, commcell name and host name), read once from the backend. */
@ApplicationScoped
public class CSInfo {

	@Inject
	ServerBroker serverBroker;

	private volatile CommServInfo info;

	private CommServInfo info() {
		if (info == null) {
			info = serverBroker.getResponse(RequestObject.get("CommServ"), CommServInfo.class);
		}
		return info;
	}

	public Integer getCcId() {
		return info().getCommCellId();
	}

	public String getCcName() {
		return info().getCommCellName();
	}

	public String getHostName() {
		return info().getHostName();
	}
}
