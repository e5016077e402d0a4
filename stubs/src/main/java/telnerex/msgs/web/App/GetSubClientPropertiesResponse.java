/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetSubClientPropertiesResponse {
	private List<SubClientInfo> subClientProperties;
	private String overview;
	private Integer filterQueryCount;

	public List<SubClientInfo> getSubClientProperties() { if (subClientProperties == null) subClientProperties = new ArrayList<>(); return subClientProperties; }
	public void setSubClientProperties(List<SubClientInfo> subClientProperties) { this.subClientProperties = subClientProperties; }
	public String getOverview() { return overview; }
	public void setOverview(String overview) { this.overview = overview; }
	public Integer getFilterQueryCount() { return filterQueryCount; }
	public void setFilterQueryCount(Integer filterQueryCount) { this.filterQueryCount = filterQueryCount; }
}
