package telnerex.web.saml;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import telnerex.msgs.web.App.NameValueMap;

public class SAMLUtil {

	/** The attribute mappings without repeats of the same name and value, in their order. */
	public static List<NameValueMap> removeDuplicateMappings(NameValueMap[] mappings) {
		List<NameValueMap> unique = new ArrayList<>();
		for (NameValueMap m : mappings) {
			if (unique.stream().noneMatch(u -> Objects.equals(u.getName(), m.getName()) && Objects.equals(u.getValue(), m.getValue()))) {
				unique.add(m);
			}
		}
		return unique;
	}
}
