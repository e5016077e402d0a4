package telnerex.web.core.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson that reads and writes message classes and models as JSON. */
public class CVGson {
	public static Gson buildGson() {
		return new GsonBuilder().serializeSpecialFloatingPointValues().create();
	}
}
