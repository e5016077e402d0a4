/* Stand-in of the backend library's XML encoder: writes a message as the wire's XML. */
package telnerex.cte.common.xml;

public class XMLEncoder {
	public static String encode(Object message) {
		return telnerex.web.core.net.XMLEncoder.encode(message);
	}
}
