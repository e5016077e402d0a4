/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class VSPseudoClientsResponse {
	private List<VSPseudoClientInfo> VSPseudoClientsList;
	private Integer filterQueryCount;

	public List<VSPseudoClientInfo> getVSPseudoClientsList() { if (VSPseudoClientsList == null) VSPseudoClientsList = new ArrayList<>(); return VSPseudoClientsList; }
	public void setVSPseudoClientsList(List<VSPseudoClientInfo> VSPseudoClientsList) { this.VSPseudoClientsList = VSPseudoClientsList; }
	public Integer getFilterQueryCount() { return filterQueryCount; }
	public void setFilterQueryCount(Integer filterQueryCount) { this.filterQueryCount = filterQueryCount; }
}
