/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

import java.util.List;

public class NameValueMaps {
	private List<NameValueMap> nameValues;

	public void setNameValues(List<NameValueMap> nameValues) { this.nameValues = nameValues; }
}
