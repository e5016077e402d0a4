package telnerex.web.util;

import static java.util.Base64.getUrlEncoder;

import java.nio.charset.StandardCharsets;

/** Base64 of text as the backend's query values take it. */
public class Base64 {

	/** URL-safe Base64 (RFC 4648 section 5) of the text's UTF-8 bytes. */
	public static String encodeForUrl(String text) {
		return getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
