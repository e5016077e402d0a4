/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetClientGroupsResponse {
	private List<ServerGroup> groups;

	public List<ServerGroup> getGroups() { if (groups == null) groups = new ArrayList<>(); return groups; }
	public void setGroups(List<ServerGroup> groups) { this.groups = groups; }
}
