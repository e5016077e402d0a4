/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class MemberServers {
	private List<MemberServer> memberServers;
	private ListOperationType memberServersOperationType;

	public List<MemberServer> getMemberServers() { if (memberServers == null) memberServers = new ArrayList<>(); return memberServers; }
	public void setMemberServers(List<MemberServer> memberServers) { this.memberServers = memberServers; }
	public ListOperationType getMemberServersOperationType() { return memberServersOperationType; }
	public void setMemberServersOperationType(ListOperationType memberServersOperationType) { this.memberServersOperationType = memberServersOperationType; }
}
