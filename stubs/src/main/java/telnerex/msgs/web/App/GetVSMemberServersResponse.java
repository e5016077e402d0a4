/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class GetVSMemberServersResponse {
	private MemberServers associatedClients;

	public MemberServers getAssociatedClients() { if (associatedClients == null) associatedClients = new MemberServers(); return associatedClients; }
	public void setAssociatedClients(MemberServers associatedClients) { this.associatedClients = associatedClients; }
}
