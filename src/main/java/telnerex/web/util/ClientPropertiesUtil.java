package telnerex.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Localized texts of the client's resource bundles (localization/*.properties on the class path). */
public class ClientPropertiesUtil {

	public String localizeWithClientBundle(String key, String bundle, Locale locale, Object... args) {
		return MessageFormat.format(ResourceBundle.getBundle(bundle, locale).getString(key), args);
	}
}
