package telnerex.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Localized texts of the client bundles (src/main/resources/localization). */
public class ClientPropertiesUtil {

	public String localizeWithClientBundle(String key, String bundle, Locale locale) {
		return new MessageFormat(ResourceBundle.getBundle(bundle, locale).getString(key), locale).format(new Object[0]);
	}
}
