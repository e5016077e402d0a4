/* Stand-in of the backend library's XML decoder: hands on to the web app's message decoder. */
package telnerex.cte.common.xml;

public class XMLDecoder {
	public static Object decode(String xml, Object message) {
		return telnerex.web.core.net.XMLDecoder.decode(xml, message);
	}
}
