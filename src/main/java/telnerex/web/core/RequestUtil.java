package telnerex.web.core;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

/** The parameters of the current request, with the defaults and conversions the handlers ask for. */
public class RequestUtil {

	@Inject
	private HttpServletRequest request;

	public String getParameter(String name) {
		return request.getParameter(name);
	}

	public String getParameter(String name, String defaultValue) {
		String value = request.getParameter(name);
		return value == null ? defaultValue : value;
	}

	/** The default when the parameter is absent or not a whole number. */
	public Integer getIntegerParameter(String name, Integer defaultValue) {
		try {
			return Integer.valueOf(request.getParameter(name).trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	public Boolean getBooleanParameter(String name, Boolean defaultValue) {
		String value = request.getParameter(name);
		return CVCoreUtil.isNullOrEmpty(value) ? defaultValue : Boolean.valueOf(value.trim());
	}

	/** An HTML checkbox: "on" or "true" when ticked; the default when absent. */
	public boolean getCheckboxParameter(String name, boolean defaultValue) {
		String value = request.getParameter(name);
		return value == null ? defaultValue : "on".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}
}
