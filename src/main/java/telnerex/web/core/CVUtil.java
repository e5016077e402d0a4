package telnerex.web.core;

/** Small checks the services share. */
public class CVUtil {
	public boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
