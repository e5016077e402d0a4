package telnerex.web.core.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;

import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.web.config.CVConfig;
import telnerex.web.core.LoginContext;
import telnerex.web.core.model.UIError;

/**
 * Sends requests to the backend ("CommServe") over HTTP with the session's token and decodes the XML replies by
 * their root element. A non-2xx reply throws a ServerException with the HTTP code and the backend's error code and
 * message, or the reply's raw text where it is no message that has them.
 */
@ApplicationScoped
public class ServerBroker {
	static final String MSG_PREFIX = "telnerex.msgs.web.";

	@Inject
	private CVConfig cvConfig;

	@Inject
	private LoginContext loginContext;

	/** Decodes the reply by its root element; {@code String.class} gives the raw text. */
	@SuppressWarnings("unchecked")
	public <T> T getResponse(RequestObject req, Class<T> expected) {
		return (T) decodeReply(getStringResponseForReq(req), expected);
	}

	public String getStringResponseForReq(RequestObject req) {
		APIResponse resp = getResponse(req, true);
		try (InputStream in = resp.getContent()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/** The reply decoded by its root element; the classes say what the caller expects, not what is decoded. */
	@SuppressWarnings("unchecked")
	public <T> ServerResponse<T> getServerResponse(RequestObject req, Class<?>... expected) {
		return new ServerResponse<>((T) decodeReply(getStringResponseForReq(req), expected.length > 0 ? expected[0] : Object.class));
	}

	/** The reply as a stream that the caller closes; {@code buffered} reads it whole first. */
	public APIResponse getResponse(RequestObject req, boolean buffered) {
		try {
			HttpURLConnection conn = open(req);
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				InputStream err = conn.getErrorStream();
				throw error(code, err == null ? "" : IOUtils.toString(err, StandardCharsets.UTF_8));
			}
			long len = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			if (buffered) {
				byte[] all = IOUtils.toByteArray(in);
				in.close();
				in = new ByteArrayInputStream(all);
				len = all.length;
			}
			return new APIResponse(in, len < 0 ? null : len, conn.getContentType());
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/** The backend's error code and message where the reply is a message that has them, else its raw text. */
	static ServerException error(int code, String text) {
		try {
			Element el = text.trim().startsWith("<") ? XMLDecoder.parse(text) : null;
			if (el != null && el.hasAttribute("errorCode")) {
				return new ServerException(code, Integer.parseInt(el.getAttribute("errorCode")),
						el.hasAttribute("errorMessage") ? el.getAttribute("errorMessage") : el.getAttribute("errorString"));
			}
		} catch (ServerException | NumberFormatException e) {
			// no message: the text as it is
		}
		return new ServerException(code, text);
	}

	static Object decodeReply(String text, Class<?> expected) {
		if (expected == String.class) {
			return text;
		}
		if (text == null || text.isBlank()) {
			return null;
		}
		Object obj = XMLDecoder.decode(text, MSG_PREFIX);
		if (obj == null && expected != Object.class) {
			obj = XMLDecoder.decode(XMLDecoder.parse(text), expected);
		}
		return obj;
	}

	private HttpURLConnection open(RequestObject req) throws IOException {
		String path = req.getPath().startsWith("/") ? req.getPath().substring(1) : req.getPath();
		StringBuilder url = new StringBuilder(cvConfig.getBackendUrl()).append('/').append(path.replace(" ", "%20"));
		for (Map.Entry<String, String> p : req.getParams().entrySet()) {
			url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setRequestMethod(req.getMethod());
		conn.setRequestProperty("Accept", "application/xml");
		if (!LoginContext.LOGIN_PATH.equals(path)) {
			conn.setRequestProperty("Authtoken", loginContext.getToken(this));
		}
		for (Map.Entry<String, String> h : req.getHeaders().entrySet()) {
			conn.setRequestProperty(h.getKey(), h.getValue());
		}
		if (req.getBody() != null) {
			byte[] body = (req.getBody() instanceof String ? (String) req.getBody() : XMLEncoder.encode(req.getBody()))
					.getBytes(StandardCharsets.UTF_8);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
		}
		return conn;
	}

	/**
	 * As getResponse, but an error reply of the backend (a GenericResp with a code, as a reply or as the text of a
	 * failed request) goes through the UIError, which turns its code into the message of the ServerException.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getResponse(RequestObject req, Class<T> expected, UIError uiError) {
		Object obj;
		try {
			obj = decodeReply(getStringResponseForReq(req), expected);
		} catch (ServerException e) {
			if (!e.isBackendError()) {
				throw e;
			}
			uiError.setErrorCode(e.getErrorCode());
			uiError.setErrorMessage(e.getMessage());
			throw new ServerException(e.getRespCode(), uiError.getErrorCode(), uiError.getErrorMessage());
		}
		if (!expected.isInstance(obj) && obj instanceof GenericResp && ((GenericResp) obj).getErrorCode() != 0) {
			uiError.setErrorCode(((GenericResp) obj).getErrorCode());
			uiError.setErrorMessage(((GenericResp) obj).getErrorMessage());
			throw new ServerException(uiError.getErrorCode(), uiError.getErrorMessage(), true);
		}
		return (T) obj;
	}
}
