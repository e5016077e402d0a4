/*
 * Runs once when the web app starts and once when it stops. Start-up registers the /push socket
 * endpoint, then builds the region list, then starts a daemon thread that connects to the JMS
 * broker and attaches each annotated listener bean. Shutdown closes the connection that thread
 * opened, if it got that far.
 */
package telnerex.web.config;

import java.io.IOException;

import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;
import javax.servlet.ServletContextListener;
import javax.websocket.DeploymentException;
import javax.websocket.server.ServerContainer;
import javax.websocket.server.ServerEndpointConfig;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import telnerex.web.core.ann.CvMessageListener;
import telnerex.web.vsa.RegionService;

/** At start-up: loads the region list, opens the push socket endpoint and subscribes each @CvMessageListener class to its JMS topic. */
public class CVStartupListener implements ServletContextListener {
	private static final Logger logger = LoggerFactory.getLogger(CVStartupListener.class);

	private Connection connection;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServerContainer sc = (ServerContainer) sce.getServletContext().getAttribute(ServerContainer.class.getName());
		try {
			// A failed endpoint registration aborts start-up, unlike a failed region load, which
			// is only logged.
			sc.addEndpoint(ServerEndpointConfig.Builder.create(PushEndpoint.class, "/push").build());
		} catch (DeploymentException e) {
			throw new IllegalStateException(e);
		}
		try {
			CDI.current().select(RegionService.class).get().createRegionCsv();
		} catch (ServletException | IOException e) {
			logger.error("Region list not loaded: {}", e.getMessage());
		}
		String brokerUrl = CDI.current().select(CVConfig.class).get().getBrokerUrl();
		// Daemon, so a thread still waiting for the broker does not keep the JVM alive at
		// shutdown.
		Thread t = new Thread(() -> subscribe(brokerUrl), "jms-subscribe");
		t.setDaemon(true);
		t.start();
	}

	/** The failover URL waits for the broker, so this runs beside the start-up. */
	private void subscribe(String brokerUrl) {
		try {
			connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
			BeanManager bm = CDI.current().getBeanManager();
			// Beans of MessageListener type without the annotation are skipped.
			for (Bean<?> bean : bm.getBeans(MessageListener.class, Any.Literal.INSTANCE)) {
				CvMessageListener ann = bean.getBeanClass().getAnnotation(CvMessageListener.class);
				if (ann != null) {
					// Each listener gets a session of its own, since a JMS session delivers
					// messages on a single thread.
					Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
					session.createConsumer(session.createTopic(ann.topic()))
							.setMessageListener((MessageListener) CDI.current().select(bean.getBeanClass()).get());
					logger.info("Subscribed {} to topic {}", bean.getBeanClass().getSimpleName(), ann.topic());
				}
			}
			// Delivery begins only here, after every consumer has its listener.
			connection.start();
		} catch (JMSException e) {
			logger.error("JMS subscription failed: {}", e.getMessage());
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		try {
			// Null when the subscribe thread has not yet connected or the connection failed;
			// closing the connection also closes its sessions and consumers.
			if (connection != null) {
				connection.close();
			}
		} catch (JMSException e) {
			logger.warn("JMS close failed: {}", e.getMessage());
		}
	}
}
