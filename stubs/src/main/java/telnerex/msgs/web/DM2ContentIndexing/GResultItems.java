/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

import java.util.ArrayList;
import java.util.List;

public class GResultItems {
	private List<GResultItem> resultItem;

	public List<GResultItem> getResultItem() { if (resultItem == null) resultItem = new ArrayList<>(); return resultItem; }
	public List<GResultItem> getResultItem(boolean create) { return create ? getResultItem() : resultItem; }
	public void setResultItem(List<GResultItem> resultItem) { this.resultItem = resultItem; }
}
