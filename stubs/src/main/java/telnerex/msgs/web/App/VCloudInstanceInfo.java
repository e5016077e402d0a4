/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class VCloudInstanceInfo {
	private String vOrgGuid;
	private String vOrgName;
	private VCloudAutoCompany autoCompany;
	private Organization organization;
	private MemberServers associatedVCenters;

	public String getVOrgGuid() { return vOrgGuid; }
	public void setVOrgGuid(String vOrgGuid) { this.vOrgGuid = vOrgGuid; }
	public String getVOrgName() { return vOrgName; }
	public void setVOrgName(String vOrgName) { this.vOrgName = vOrgName; }
	public VCloudAutoCompany getAutoCompany() { return autoCompany; }
	public void setAutoCompany(VCloudAutoCompany autoCompany) { this.autoCompany = autoCompany; }
	public Organization getOrganization() { if (organization == null) organization = new Organization(); return organization; }
	public void setOrganization(Organization organization) { this.organization = organization; }
	public MemberServers getAssociatedVCenters() { if (associatedVCenters == null) associatedVCenters = new MemberServers(); return associatedVCenters; }
	public void setAssociatedVCenters(MemberServers associatedVCenters) { this.associatedVCenters = associatedVCenters; }
}
