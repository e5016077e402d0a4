/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class UpdateInstancePropertiesRequest {
	private Associations association;
	private InstanceInformation instanceProperties;

	public Associations getAssociation() { if (association == null) association = new Associations(); return association; }
	public void setAssociation(Associations association) { this.association = association; }
	public InstanceInformation getInstanceProperties() { if (instanceProperties == null) instanceProperties = new InstanceInformation(); return instanceProperties; }
	public void setInstanceProperties(InstanceInformation instanceProperties) { this.instanceProperties = instanceProperties; }
}
