/*
 * Keeps, for each AutoCompleteType, a sorted store of values; both methods synchronize on this
 * object.
 */
package telnerex.web.util;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.enterprise.context.ApplicationScoped;

/** Values kept for the application's lifetime under lower-case keys, found by key prefix. */
@ApplicationScoped
public class AppScopedAutoComplete {
	/**
	 * Maps each type to a TreeMap from a lower-cased key to every value put under it. A repeated
	 * put keeps each value.
	 */
	private final Map<AutoCompleteType, TreeMap<String, List<Object>>> stores = new EnumMap<>(AutoCompleteType.class);

	public synchronized void put(AutoCompleteType type, String key, Object value) {
		stores.computeIfAbsent(type, t -> new TreeMap<>()).computeIfAbsent(key.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(value);
	}

	public synchronized Stream<?> get(AutoCompleteType type, String keyword) {
		String prefix = keyword.toLowerCase(Locale.ROOT);
		List<Object> found = new ArrayList<>();
		// The key range from prefix to prefix plus Character.MAX_VALUE holds the keys that start
		// with prefix. For example, "ca" finds "cairo" and "canada", and an empty keyword finds
		// everything.
		stores.getOrDefault(type, new TreeMap<>()).subMap(prefix, prefix + Character.MAX_VALUE).values().forEach(found::addAll);
		return found.stream();
	}
}
