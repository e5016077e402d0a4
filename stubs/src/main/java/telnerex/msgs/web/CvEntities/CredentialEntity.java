/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class CredentialEntity {
	private String credentialName;

	public String getCredentialName() { return credentialName; }
	public void setCredentialName(String credentialName) { this.credentialName = credentialName; }
}
