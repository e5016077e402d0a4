/* Stand-in of the backend library's enum helper: finds a constant by its getEnumValue(). */
package telnerex.cte.util;

public class EnumUtil {
	public static <E extends Enum<E>> E getEnum(Class<E> type, Integer value) {
		try {
			for (E e : type.getEnumConstants()) {
				if (value != null && value.equals(type.getMethod("getEnumValue").invoke(e))) {
					return e;
				}
			}
			return null;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(type.getName() + " has no getEnumValue()", ex);
		}
	}
}
