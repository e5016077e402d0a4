package telnerex.web.core;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.enterprise.inject.spi.CDI;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import telnerex.web.core.net.ServerException;

public class CVCoreUtil {

	/** The container's instance of the class, for code created with new or running outside a request. */
	public static <T> T lookup(Class<T> cls) {
		return CDI.current().select(cls).get();
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * XML as JSON: {"Root": {...}}, attributes and child elements as members, repeated children as arrays, text of
	 * an element without attributes or children as a string.
	 */
	public static String convertXmlToJson(String xml) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			JsonObject json = new JsonObject();
			json.add(root.getTagName(), toJson(root));
			return json.toString();
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	private static JsonElement toJson(Element el) {
		JsonObject obj = new JsonObject();
		NamedNodeMap attrs = el.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			obj.addProperty(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				JsonElement child = toJson((Element) n);
				JsonElement prev = obj.get(n.getNodeName());
				if (prev == null) {
					obj.add(n.getNodeName(), child);
				} else {
					JsonArray arr = prev.isJsonArray() ? prev.getAsJsonArray() : new JsonArray();
					if (!prev.isJsonArray()) {
						arr.add(prev);
						obj.add(n.getNodeName(), arr);
					}
					arr.add(child);
				}
			}
		}
		return obj.size() == 0 ? new JsonPrimitive(el.getTextContent()) : obj;
	}

	/** This web server's address, as other hosts (a vCenter) reach it. */
	public static String getHostAddress() throws java.net.UnknownHostException {
		return java.net.InetAddress.getLocalHost().getHostAddress();
	}
}
