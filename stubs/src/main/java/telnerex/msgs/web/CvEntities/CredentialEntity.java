/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class CredentialEntity {
	private Integer credentialId;
	private String credentialName;

	public Integer getCredentialId() { return credentialId == null ? 0 : credentialId; }
	public void setCredentialId(Integer credentialId) { this.credentialId = credentialId; }
	public String getCredentialName() { return credentialName; }
	public void setCredentialName(String credentialName) { this.credentialName = credentialName; }
	public Integer getCredentialId(boolean orDefault) { return orDefault ? getCredentialId() : credentialId; }
}
