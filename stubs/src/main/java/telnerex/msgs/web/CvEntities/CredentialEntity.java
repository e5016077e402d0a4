/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class CredentialEntity {
	private Integer credentialId;

	public Integer getCredentialId() { return credentialId; }
	public void setCredentialId(Integer credentialId) { this.credentialId = credentialId; }
}
