/*
 * Parses the text into a DOM, then fills a new instance by reflection. Attributes set scalar
 * fields of the same name. Child elements set nested messages or scalar fields, or add items to
 * collections. The field list and the scalar test come from XMLEncoder, so both sides agree on
 * what is written where. Any parse or reflection failure becomes a ServerException, and
 * ServerBroker.error catches that to fall back to the raw text.
 */
package telnerex.web.core.net;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Reads the XML that {@link XMLEncoder} writes: the root element {@code <Pkg>_<Name>} names the message class. */
public class XMLDecoder {

	/** Decodes into the class under the prefix that the root element names, or null when there is none. */
	public static Object decode(String xml, String packagePrefix) {
		Element root = parse(xml);
		Class<?> cls = classFor(root.getTagName(), packagePrefix);
		if (cls == null) {
			return null;
		}
		return decode(root, cls);
	}

	/** Fills the given message from the XML, whatever its root element. */
	public static Object decode(String xml, Object message) {
		// Fields the XML does not name keep their current values, and collection fields are added
		// to rather than replaced.
		read(parse(xml), message);
		return message;
	}

	static Class<?> classFor(String rootName, String packagePrefix) {
		int cut = rootName.indexOf('_');
		if (cut < 0) {
			return null;
		}
		try {
			// Splits at the first underscore: "App_LoginReq" under "telnerex.msgs.web." gives the
			// name "telnerex.msgs.web.App.LoginReq". A root with no underscore, or a name that
			// loads no class, gives null.
			return Class.forName(packagePrefix + rootName.substring(0, cut) + "." + rootName.substring(cut + 1));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	static Element parse(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Any DOCTYPE makes the parse fail, and the failure is then thrown as a
			// ServerException.
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Trims first, so whitespace before an XML declaration does not fail the parse.
			return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	static Object decode(Element el, Class<?> cls) {
		// A scalar class takes the element's text, as list items of String or Integer do.
		if (XMLEncoder.isScalar(cls)) {
			return scalar(el.getTextContent(), cls);
		}
		try {
			// Needs a no-argument constructor, which may be private. A class without one ends in a
			// ServerException.
			Constructor<?> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			Object obj = c.newInstance();
			read(el, obj);
			return obj;
		} catch (ReflectiveOperationException e) {
			throw new ServerException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static void read(Element el, Object obj) {
		try {
			// Covers the fields of the class and its superclasses. Attributes and elements that
			// match no field are ignored.
			List<Field> fields = XMLEncoder.fields(obj.getClass());
			NamedNodeMap attrs = el.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Field f = find(fields, attrs.item(i).getNodeName());
				// Only scalar fields take an attribute, so an attribute named like a nested or
				// list field is skipped.
				if (f != null && XMLEncoder.isScalar(f.getType())) {
					f.set(obj, scalar(attrs.item(i).getNodeValue(), f.getType()));
				}
			}
			for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
				// Text, comments and other non-element nodes are skipped.
				if (!(n instanceof Element)) {
					continue;
				}
				Field f = find(fields, n.getNodeName());
				if (f == null) {
					continue;
				}
				// Each child element adds one item, so three repeated elements give three items. A
				// null field first gets a new ArrayList.
				if (Collection.class.isAssignableFrom(f.getType())) {
					Collection<Object> list = (Collection<Object>) f.get(obj);
					if (list == null) {
						list = new ArrayList<>();
						f.set(obj, list);
					}
					list.add(decode((Element) n, itemType(f.getGenericType())));
				} else if (!XMLEncoder.isScalar(f.getType())) {
					// A nested message is decoded into a new object, which replaces any value
					// already in the field.
					f.set(obj, decode((Element) n, f.getType()));
				} else {
					f.set(obj, scalar(n.getTextContent(), f.getType()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Finds the item class from the declared generic type, so List<SubClientInfo> gives
	 * SubClientInfo. A raw collection or a non-class argument falls back to String, so its items
	 * keep their text.
	 */
	private static Class<?> itemType(Type t) {
		if (t instanceof ParameterizedType) {
			Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
			if (a instanceof Class) {
				return (Class<?>) a;
			}
		}
		return String.class;
	}

	/**
	 * Searches by exact name, and the first match wins. Because fields lists subclass fields
	 * first, a subclass field hides a superclass field of the same name.
	 */
	private static Field find(List<Field> fields, String name) {
		for (Field f : fields) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object scalar(String s, Class<?> t) {
		// String and byte[] are handled before the empty check, so an empty value gives "" or an
		// empty array rather than null.
		if (t == String.class) {
			return s;
		}
		if (t == byte[].class) {
			return Base64.getDecoder().decode(s);
		}
		if (s == null || s.isEmpty()) {
			// Empty or missing text gives null for wrapper types and the zero value for
			// primitives: for int it is parsed from "0" into 0, and for boolean from "false".
			return t.isPrimitive() ? scalar(t == boolean.class ? "false" : "0", t) : null;
		}
		if (t.isEnum()) {
			// Matches the enum constant by name, as XMLEncoder writes it. An unknown name throws
			// IllegalArgumentException.
			return Enum.valueOf((Class<Enum>) t, s);
		}
		if (t == int.class || t == Integer.class) {
			return Integer.valueOf(s);
		}
		if (t == long.class || t == Long.class) {
			return Long.valueOf(s);
		}
		if (t == boolean.class || t == Boolean.class) {
			// Accepts "true" in any letter case, or "1". Any other text, such as "yes", gives
			// false.
			return Boolean.valueOf(s) || "1".equals(s);
		}
		if (t == double.class || t == Double.class) {
			return Double.valueOf(s);
		}
		if (t == float.class || t == Float.class) {
			return Float.valueOf(s);
		}
		if (t == short.class || t == Short.class) {
			return Short.valueOf(s);
		}
		if (t == byte.class || t == Byte.class) {
			return Byte.valueOf(s);
		}
		if (t == char.class || t == Character.class) {
			// Only the first character of the text is kept.
			return s.charAt(0);
		}
		return s;
	}
}
