/*
 * Both instance methods delegate to the static localize, which reads a key from a resource bundle
 * and formats it with MessageFormat.
 */
package telnerex.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Localized text from the client bundles (bundle "localization.x" = localization/x.properties). */
public class ClientPropertiesUtil {
	public String localizeWithClientBundle(String key, String bundle, Locale locale) {
		return localize(key, bundle, locale);
	}

	public String localizeWithClientBundle(String key, String bundle, Locale locale, Object... args) {
		return localize(key, bundle, locale, args);
	}

	public static String localize(String key, String bundle, Locale locale, Object... args) {
		// A null locale falls back to English. A missing bundle or key throws
		// MissingResourceException.
		return MessageFormat.format(ResourceBundle.getBundle(bundle, locale == null ? Locale.ENGLISH : locale).getString(key), args);
	}
}
