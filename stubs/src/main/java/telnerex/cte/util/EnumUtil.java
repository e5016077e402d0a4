/* Stand-in of the backend library's enum helper (only the members the project calls). */
package telnerex.cte.util;

import java.lang.reflect.Method;

public class EnumUtil {
	/** The constant whose getEnumValue() is the value, or null. */
	public static <E extends Enum<E>> E getEnum(Class<E> cls, Integer value) {
		try {
			Method m = cls.getMethod("getEnumValue");
			for (E e : cls.getEnumConstants()) {
				if (value != null && value.equals(m.invoke(e))) {
					return e;
				}
			}
			return null;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(cls + " has no getEnumValue()", ex);
		}
	}
}
