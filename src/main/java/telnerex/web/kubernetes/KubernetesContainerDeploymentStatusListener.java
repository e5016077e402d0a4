/*
 * Listens on the kubernetes container deployment topic. Each text payload is decoded as a
 * PushNotification, its message XML is converted to JSON, and the result is pushed to the web
 * clients of the notification's subscription. Other message types are ignored.
 */
package telnerex.web.kubernetes;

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

@CvMessageListener(topic= "WebConsole.KubernetesContainerDeployment")
public class KubernetesContainerDeploymentStatusListener implements MessageListener {
    private Logger logger = LoggerFactory.getLogger(KubernetesContainerDeploymentStatusListener.class);
    @Override
    public void onMessage(Message message) {
        if(message instanceof TextMessage) {
            try {
                TextMessage textMessage = (TextMessage) message;
                if(textMessage != null){
                    String content = textMessage.getText();
                    if(content != null){
                        // A payload that is not a PushNotification fails the cast, and the catch
                        // below handles it.
                        PushNotification pn = (PushNotification)XMLDecoder.decode(content, "telnerex.msgs.web.");
                        String response = CVCoreUtil.convertXmlToJson(pn.getMessage());
                        String subscriptionId = pn.getSubscription().getSubscriptionId().toString();
                        logger.debug("Received message on kubernetes container deployment topic with sub Id: {}", subscriptionId);
                        CVCoreUtil.lookup(CVAppContext.class).sendToWebClients(pn.getSubscription(), response);
                    }
                }
            }catch(Exception e){
                // Only the exception message is logged. The notification is dropped and nothing is
                // rethrown, so later messages are still handled.
                logger.error("Error interpreting message from topic: {}", e.getMessage());
            }
        }

    }
}
