package telnerex.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Text from the client localization bundles (localization.<name>). */
public class ClientPropertiesUtil {

	public String localizeWithClientBundle(String key, String bundle, Locale locale) {
		return MessageFormat.format(ResourceBundle.getBundle(bundle, locale).getString(key), new Object[0]);
	}
}
