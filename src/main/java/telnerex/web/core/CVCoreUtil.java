package telnerex.web.core;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.inject.spi.CDI;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.weld.context.bound.BoundRequestContext;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import telnerex.web.core.net.CVGson;
import telnerex.web.core.net.ServerException;
import telnerex.web.core.net.ServerResponse;
import telnerex.web.core.net.XMLDecoder;
import telnerex.web.util.ClientPropertiesUtil;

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

	/** Percent-encodes one URI component as JavaScript's encodeURIComponent does. */
	public static String encodeUriComponent(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("%21", "!")
				.replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
	}

	public static String getLocalizedStringForBundle(String key, String bundle, HttpServletRequest request) {
		return getLocalizedStringForBundle(key, bundle, request.getLocale());
	}

	public static String getLocalizedStringForBundle(String key, String bundle, Locale locale) {
		return ClientPropertiesUtil.localize(key, bundle, locale);
	}

	/** Backend XML into the class; the reply is decoded by its root element like every backend reply. */
	public static <T> ServerResponse<T> getRespObjectFromXml(Class<T> cls, String xml) {
		Object obj = XMLDecoder.decode(xml, "telnerex.msgs.web.");
		return new ServerResponse<>(cls.cast(obj != null ? obj : XMLDecoder.decode(xml, newInstance(cls))));
	}

	private static Object newInstance(Class<?> cls) {
		try {
			return cls.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ServerException(e);
		}
	}

	/** The name of this machine, as other hosts reach the web app. */
	public static String getHostAddress() {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/** The JSON read into the class (through CVGson), or null for no JSON. */
	public static Object getRespObjectFromJson(Class<?> cls, String json) {
		return isNullOrEmpty(json) ? null : CVGson.buildGson().fromJson(json, cls);
	}

	public static boolean isNullOrEmpty(Collection<?> values) {
		return values == null || values.isEmpty();
	}

	private static final Map<String, Object> BACKGROUND_SESSION = new ConcurrentHashMap<>();

	/** Runs work off a request's thread (a timer) in a session of its own, which signs in to the backend as a browser's does. */
	public static <T> T inBackgroundSession(Callable<T> work) throws Exception {
		BoundSessionContext session = lookup(BoundSessionContext.class);
		BoundRequestContext request = lookup(BoundRequestContext.class);
		Map<String, Object> requestStore = new HashMap<>();
		session.associate(BACKGROUND_SESSION);
		request.associate(requestStore);
		session.activate();
		request.activate();
		try {
			return work.call();
		} finally {
			request.invalidate();
			request.deactivate();
			session.deactivate();
			request.dissociate(requestStore);
			session.dissociate(BACKGROUND_SESSION);
		}
	}
}
