/*
 * Opens WebSocket clients to the app's push endpoint, each with its own subscriptionId. Tests
 * publish XML notifications on the backend's broker through TestServers.stub and check that the
 * app turns the inner XML into JSON and sends it to the socket with the matching id only. Each
 * socket's messages go into its own BlockingQueue, so tests wait with poll timeouts instead of
 * callbacks.
 */
package telnerex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Push notifications published by the backend reach the browsers holding their subscription id. */
class PushTest {
	@BeforeAll
	static void start() throws Exception {
		TestServers.start();
	}

	private static BlockingQueue<String> open(String subscriptionId) throws Exception {
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		// Swaps the scheme of baseUrl from http to ws and adds the subscription id to the query.
		URI uri = URI.create(TestServers.baseUrl.replace("http:", "ws:") + "push?subscriptionId=" + subscriptionId);
		ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
			@Override
			public void onOpen(Session session, EndpointConfig config) {
				session.addMessageHandler(new MessageHandler.Whole<String>() {
					@Override
					public void onMessage(String message) {
						received.add(message);
					}
				});
			}
		}, ClientEndpointConfig.Builder.create().build(), uri);
		return received;
	}

	private static String notification(String subscriptionId, String innerXml) {
		// A null id leaves out the subscription element. The inner XML becomes an attribute value,
		// so < and " are escaped: <Ready/> becomes &lt;Ready/>.
		String sub = subscriptionId == null ? "" : "<subscription subscriptionId=\"" + subscriptionId + "\"/>";
		return "<Api_PushNotification message=\"" + innerXml.replace("<", "&lt;").replace("\"", "&quot;") + "\">" + sub
				+ "</Api_PushNotification>";
	}

	/** Publishes until the app's subscription is up (it joins the broker beside the start-up). */
	private static String publishUntilReceived(String topic, String xml, BlockingQueue<String> socket) throws Exception {
		// Up to 50 publishes, 200 ms apart, give about ten seconds for the subscription to come
		// up.
		for (int i = 0; i < 50; i++) {
			TestServers.stub.publish(topic, xml);
			String got = socket.poll(200, TimeUnit.MILLISECONDS);
			if (got != null) {
				return got;
			}
		}
		return null;
	}

	@Test
	void genericNotificationReachesOnlyItsSubscriber() throws Exception {
		BlockingQueue<String> mine = open("sub-1");
		BlockingQueue<String> other = open("sub-2");
		String got = publishUntilReceived("WebConsole.Generic", notification("sub-1", "<JobStatus jobId=\"7\" state=\"Running\"/>"), mine);
		// Attributes become string fields under the element's name: jobId="7" becomes "jobId":"7".
		assertEquals("{\"JobStatus\":{\"jobId\":\"7\",\"state\":\"Running\"}}", got);
		assertNull(other.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void kubernetesNotificationReachesItsSubscriber() throws Exception {
		BlockingQueue<String> mine = open("k8s-1");
		String got = publishUntilReceived("WebConsole.KubernetesContainerDeployment",
				notification("k8s-1", "<Deployment name=\"app\"><container status=\"ready\"/></Deployment>"), mine);
		// A nested element becomes a nested object under its own name.
		assertEquals("{\"Deployment\":{\"name\":\"app\",\"container\":{\"status\":\"ready\"}}}", got);
	}

	@Test
	void notificationWithoutSubscriptionIsDroppedAndNextIsDelivered() throws Exception {
		BlockingQueue<String> mine = open("sub-3");
		publishUntilReceived("WebConsole.Generic", notification("sub-3", "<Ready/>"), mine);
		// Earlier publishes of <Ready/> can still arrive after the first one, so the queue is
		// cleared before the real check.
		mine.clear();
		TestServers.stub.publish("WebConsole.Generic", notification(null, "<Lost/>"));
		TestServers.stub.publish("WebConsole.Generic", notification("sub-3", "<After n=\"2\"/>"));
		// The notification without a subscription is dropped, and the one after it still reaches
		// sub-3.
		assertEquals("{\"After\":{\"n\":\"2\"}}", mine.poll(5, TimeUnit.SECONDS));
	}
}
