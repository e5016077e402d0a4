/* Stand-in of the outside library's XML-to-JSON converter (only the members the project calls). */
package telnerex.cte.json;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import telnerex.web.core.CVCoreUtil;

public class XML {
	public static JsonObject toJSONObject(String xml) {
		return JsonParser.parseString(CVCoreUtil.convertXmlToJson(xml)).getAsJsonObject();
	}
}
