/*
 * The verb, path and body are fixed by one of the four factories and cannot change afterwards.
 * Headers and query parameters can be added later, and both keep their insertion order.
 * ServerBroker reads them in that order when it builds the query string and sets the request
 * properties.
 */
package telnerex.web.core.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the backend: verb, path relative to the backend URL, body (message or XML text), headers, params. */
public class RequestObject {
	private final String method;
	private final String path;
	private final Object body;
	private Map<String, String> headers = new LinkedHashMap<>();
	private final Map<String, String> params = new LinkedHashMap<>();

	/**
	 * Private, so only the factories build one and the verb is always GET, POST, PUT or DELETE.
	 */
	private RequestObject(String method, String path, Object body) {
		this.method = method;
		this.path = path;
		this.body = body;
	}

	/**
	 * GET and DELETE carry a null body, so ServerBroker writes no body and no Content-Type for
	 * them.
	 */
	public static RequestObject get(String path) {
		return new RequestObject("GET", path, null);
	}

	/**
	 * The body may be a message object, which ServerBroker encodes as XML, or a String, which it
	 * sends as is.
	 */
	public static RequestObject post(String path, Object body) {
		return new RequestObject("POST", path, body);
	}

	public static RequestObject put(String path, Object body) {
		return new RequestObject("PUT", path, body);
	}

	public static RequestObject delete(String path) {
		return new RequestObject("DELETE", path, null);
	}

	/**
	 * Replaces every header added so far with a copy of the map. Headers added after this call go
	 * into the copy, not into the caller's map.
	 */
	public void setCustomHeaders(Map<String, String> headers) {
		this.headers = new LinkedHashMap<>(headers);
	}

	public void addCustomHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * ServerBroker URL-encodes the name and value and appends them with '?' or '&'. A name added
	 * twice keeps its first position but its last value.
	 */
	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	public Object getBody() {
		return body;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getParams() {
		return params;
	}

	private boolean suppressAllLogging;
	private boolean responseLoggingDisabled;

	public void setSuppressAllLogging(boolean suppressAllLogging) {
		this.suppressAllLogging = suppressAllLogging;
	}

	public void setResponseLoggingDisabled(boolean responseLoggingDisabled) {
		this.responseLoggingDisabled = responseLoggingDisabled;
	}
}
