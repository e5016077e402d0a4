package telnerex.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Reads texts from the localization bundles (localization.servers = localization/servers.properties). */
public class ClientPropertiesUtil {

	public String localizeWithClientBundle(String key, String bundle, Locale locale) {
		return ResourceBundle.getBundle(bundle, locale).getString(key);
	}

	public String localizeWithClientBundle(String key, String bundle, Locale locale, Object[] args) {
		return new MessageFormat(localizeWithClientBundle(key, bundle, locale), locale).format(args);
	}
}
