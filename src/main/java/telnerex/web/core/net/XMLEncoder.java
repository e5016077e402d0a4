/*
 * Builds a DOM from the message by reflection and serializes it without an XML declaration. The
 * field walk and isScalar here are also what XMLDecoder uses. Changing either changes what the
 * decoder accepts as well as what is written. Any failure becomes a ServerException.
 */
package telnerex.web.core.net;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a message as XML: the root element is {@code <Pkg>_<Name>}, scalar fields are attributes, nested messages
 * are child elements named after the field, lists are repeated child elements, enums go by name, byte[] as Base64.
 */
public class XMLEncoder {

	public static String encode(Object message) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(write(doc, rootName(message.getClass()), message));
			StringWriter out = new StringWriter();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Joins the last package segment and the simple name, so a class Foo in package a.b.c gives
	 * "c_Foo".
	 */
	static String rootName(Class<?> cls) {
		String pkg = cls.getPackage().getName();
		return pkg.substring(pkg.lastIndexOf('.') + 1) + "_" + cls.getSimpleName();
	}

	/**
	 * Values of these types are written as attributes of the parent, or as the element's text. Any
	 * Number subclass counts.
	 */
	static boolean isScalar(Class<?> t) {
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
				|| t == Character.class || t.isEnum() || t == byte[].class;
	}

	static String toText(Object v) {
		if (v instanceof byte[]) {
			return Base64.getEncoder().encodeToString((byte[]) v);
		}
		// Enums are written by name(), which XMLDecoder reads back with Enum.valueOf. Other values
		// are written with String.valueOf.
		return v instanceof Enum ? ((Enum<?>) v).name() : String.valueOf(v);
	}

	static List<Field> fields(Class<?> cls) {
		List<Field> all = new ArrayList<>();
		// Walks up to Object, subclass fields first. Static, transient and synthetic fields never
		// reach the XML.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
					// Made accessible so that private fields can be read here and set by
					// XMLDecoder.
					f.setAccessible(true);
					all.add(f);
				}
			}
		}
		return all;
	}

	private static Element write(Document doc, String name, Object obj) throws IllegalAccessException {
		Element el = doc.createElement(name);
		// A scalar passed at top level or as a list item becomes the element's text.
		if (isScalar(obj.getClass())) {
			el.setTextContent(toText(obj));
			return el;
		}
		for (Field f : fields(obj.getClass())) {
			Object v = f.get(obj);
			// Null fields are left out, so on decoding they keep the value the new object starts
			// with.
			if (v == null) {
				continue;
			}
			if (isScalar(v.getClass())) {
				el.setAttribute(f.getName(), toText(v));
			} else if (v instanceof Collection) {
				// Each item becomes a sibling element named after the field. Null items are
				// dropped.
				for (Object item : (Collection<?>) v) {
					if (item != null) {
						el.appendChild(write(doc, f.getName(), item));
					}
				}
			} else if (!(v instanceof Map)) {
				el.appendChild(write(doc, f.getName(), v));
			}
		}
		return el;
	}
}
