/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class UpdateSubClientPropertiesRequest {
	private String newName;
	private SubClientInfo subClientProperties;
	private Associations association;

	public String getNewName() { return newName; }
	public void setNewName(String newName) { this.newName = newName; }
	public SubClientInfo getSubClientProperties() { if (subClientProperties == null) subClientProperties = new SubClientInfo(); return subClientProperties; }
	public void setSubClientProperties(SubClientInfo subClientProperties) { this.subClientProperties = subClientProperties; }
	public Associations getAssociation() { if (association == null) association = new Associations(); return association; }
	public void setAssociation(Associations association) { this.association = association; }
}
