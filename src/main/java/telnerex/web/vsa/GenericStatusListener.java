/*
 * JMS listener on the "WebConsole.Generic" topic that relays push notifications to web clients.
 * Text messages are decoded into a PushNotification, whose message is converted from XML to JSON
 * and sent through CVAppContext to clients matching the notification's subscription. Messages of
 * any other type are ignored without logging.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.Api.PushNotification;
import telnerex.web.config.CVAppContext;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.ann.CvMessageListener;
import telnerex.web.core.net.XMLDecoder;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CvMessageListener(topic="WebConsole.Generic")
public class GenericStatusListener implements MessageListener {
	private Logger logger = LoggerFactory.getLogger(GenericStatusListener.class);
	public void onMessage(Message message) {
	  if (message instanceof TextMessage) {
	    try {
			logger.debug("Received message on generic topic: {}" ,((TextMessage)message).getText());
			TextMessage textMessage = (TextMessage)message;
			String content = textMessage.getText();
			// The XML is decoded against the telnerex.msgs.web. prefix and cast to
			// PushNotification.
			PushNotification pn = (PushNotification)XMLDecoder.decode(content, "telnerex.msgs.web.");
			String response = CVCoreUtil.convertXmlToJson(pn.getMessage());
			pn.getSubscription().getSubscriptionId().toString();
			// The application context is looked up for each message rather than held in a field.
			CVAppContext ctx = CVCoreUtil.lookup(CVAppContext.class);
			ctx.sendToWebClients(pn.getSubscription() , response);
		} catch (Exception e) {
			// Only the exception's message is logged, not its stack trace.
			logger.error("Error interpreting message from topic: {}", e.getMessage());
		} 	  
	  }
	}
}
