package telnerex.web.config;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;
import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import telnerex.msgs.web.Api.Subscription;

/** Application-wide state: the browsers' push sockets, held by the subscription id they opened with. */
@ApplicationScoped
public class CVAppContext {
	private static final Logger logger = LoggerFactory.getLogger(CVAppContext.class);

	private final Map<String, Set<Session>> webClients = new ConcurrentHashMap<>();

	public void addWebClient(String subscriptionId, Session session) {
		webClients.computeIfAbsent(subscriptionId, k -> ConcurrentHashMap.newKeySet()).add(session);
	}

	public void removeWebClient(String subscriptionId, Session session) {
		Set<Session> sessions = webClients.get(subscriptionId);
		if (sessions != null) {
			sessions.remove(session);
		}
	}

	/** Sends the JSON to every browser socket opened with the subscription's id. */
	public void sendToWebClients(Subscription subscription, String json) {
		for (Session session : webClients.getOrDefault(subscription.getSubscriptionId(), Set.of())) {
			try {
				session.getBasicRemote().sendText(json);
			} catch (IOException e) {
				logger.warn("Push to web client failed: {}", e.getMessage());
			}
		}
	}
}
