/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.SubClientEntity;

public class CloneSubClientRequest {
	private SubClientEntity cloneEntity;
	private SubClientInfo subClientProperties;

	public SubClientEntity getCloneEntity() { if (cloneEntity == null) cloneEntity = new SubClientEntity(); return cloneEntity; }
	public void setCloneEntity(SubClientEntity cloneEntity) { this.cloneEntity = cloneEntity; }
	public SubClientInfo getSubClientProperties() { if (subClientProperties == null) subClientProperties = new SubClientInfo(); return subClientProperties; }
	public void setSubClientProperties(SubClientInfo subClientProperties) { this.subClientProperties = subClientProperties; }
}
