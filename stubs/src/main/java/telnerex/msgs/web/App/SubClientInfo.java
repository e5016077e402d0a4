/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.SubClientEntity;

public class SubClientInfo {
	private VsaSubclientProp vsaSubclientProp;
	private SubClientEntity subClientEntity;

	public VsaSubclientProp getVsaSubclientProp() { if (vsaSubclientProp == null) vsaSubclientProp = new VsaSubclientProp(); return vsaSubclientProp; }
	public void setVsaSubclientProp(VsaSubclientProp vsaSubclientProp) { this.vsaSubclientProp = vsaSubclientProp; }
	public SubClientEntity getSubClientEntity() { if (subClientEntity == null) subClientEntity = new SubClientEntity(); return subClientEntity; }
	public void setSubClientEntity(SubClientEntity subClientEntity) { this.subClientEntity = subClientEntity; }
}
