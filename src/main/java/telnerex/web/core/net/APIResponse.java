package telnerex.web.core.net;

import java.io.InputStream;

/** A backend reply read as a stream. */
public class APIResponse {
	private final InputStream content;
	/**
	 * Null when the server sent no length. A buffered read sets it to the byte count of the body.
	 */
	private final Long contentLength;
	private final String contentType;

	/**
	 * ServerBroker.getResponse builds it from an open connection. The stream is owned by whoever
	 * reads it, and that reader must close it.
	 */
	public APIResponse(InputStream content, Long contentLength, String contentType) {
		this.content = content;
		this.contentLength = contentLength;
		this.contentType = contentType;
	}

	public InputStream getContent() {
		return content;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public String getContentType() {
		return contentType;
	}
}
