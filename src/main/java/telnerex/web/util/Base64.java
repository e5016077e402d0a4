package telnerex.web.util;

import java.nio.charset.StandardCharsets;

/** Base64 of text as the backend's query values take it. */
public class Base64 {

	/** URL-safe Base64 (RFC 4648 section 5) of the text's UTF-8 bytes. */
	public static String encodeForUrl(String text) {
		return java.util.Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
