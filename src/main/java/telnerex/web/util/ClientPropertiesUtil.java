package telnerex.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.enterprise.context.ApplicationScoped;

/** Localized texts from the client bundles (localization/*.properties). */
@ApplicationScoped
public class ClientPropertiesUtil {

	public String localizeWithClientBundle(String key, String bundleName, Locale locale, Object... args) {
		return MessageFormat.format(ResourceBundle.getBundle(bundleName, locale).getString(key), args);
	}
}
