/* Stand-in of the backend library's Base64 helper (only the members the project calls). */
package telnerex.cte.util;

import static java.util.Base64.getDecoder;

import java.nio.charset.StandardCharsets;

public class Base64 {
	public static String decode(String text) {
		return new String(getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
