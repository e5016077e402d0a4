/*
 * Files each opened socket in the application context under its subscriptionId query parameter and
 * removes it on close. Both steps read the same parameter, so the removal finds the set the socket
 * was added to.
 */
package telnerex.web.config;

import java.util.List;

import javax.websocket.CloseReason;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;

import telnerex.web.core.CVCoreUtil;

/** The browsers' push socket: ws://host/push?subscriptionId=ID receives the notifications of that subscription. */
public class PushEndpoint extends Endpoint {

	@Override
	public void onOpen(Session session, EndpointConfig config) {
		CVCoreUtil.lookup(CVAppContext.class).addWebClient(subscriptionId(session), session);
	}

	@Override
	public void onClose(Session session, CloseReason closeReason) {
		CVCoreUtil.lookup(CVAppContext.class).removeWebClient(subscriptionId(session), session);
	}

	private static String subscriptionId(Session session) {
		List<String> ids = session.getRequestParameterMap().get("subscriptionId");
		// A socket opened without the parameter is filed under the empty id; when the parameter is
		// repeated, the first value wins.
		return ids == null || ids.isEmpty() ? "" : ids.get(0);
	}
}
