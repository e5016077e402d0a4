/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class CreateSubClientRequest {
	private SubClientInfo subClientProperties;

	public SubClientInfo getSubClientProperties() { if (subClientProperties == null) subClientProperties = new SubClientInfo(); return subClientProperties; }
	public void setSubClientProperties(SubClientInfo subClientProperties) { this.subClientProperties = subClientProperties; }
}
