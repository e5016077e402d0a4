/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class GeneralCloudProperties {
	private MemberServers accessNodes;

	public MemberServers getAccessNodes() { if (accessNodes == null) accessNodes = new MemberServers(); return accessNodes; }
	public void setAccessNodes(MemberServers accessNodes) { this.accessNodes = accessNodes; }
}
