package telnerex.web.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The signed-in user's preferences: additional settings by section, then by name. */
public class UserPref implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, Map<String, Object>> additionalSettingsMap = new HashMap<>();

	public Map<String, Map<String, Object>> getAdditionalSettingsMap() {
		return additionalSettingsMap;
	}
}
