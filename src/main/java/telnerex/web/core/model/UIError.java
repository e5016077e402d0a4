package telnerex.web.core.model;

import java.util.Locale;

import telnerex.web.util.ClientPropertiesUtil;

/**
 * Turns a backend error code into the message shown to the user: a caller overrides getErrorMessage() to map
 * codes, and ServerBroker fills errorCode and errorMessage from the backend's error reply.
 */
public class UIError {
	private static final String DEFAULT_BUNDLE = "localization.messages";

	protected int errorCode;
	protected String errorMessage;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** The key localized from the bundle (the messages bundle when null), formatted with the arguments. */
	public String getErrorMessage(String key, String bundle, Locale locale, Object... args) {
		return ClientPropertiesUtil.localize(key, bundle == null ? DEFAULT_BUNDLE : bundle, locale, args);
	}
}
