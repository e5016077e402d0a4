/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class IdentityServerAssociation {
	private UMDSProviderShortName domain;
	private List<String> emailDomains;

	public UMDSProviderShortName getDomain() { return domain; }
	public void setDomain(UMDSProviderShortName domain) { this.domain = domain; }
	public List<String> getEmailDomains() { if (emailDomains == null) emailDomains = new ArrayList<>(); return emailDomains; }
	public void setEmailDomains(List<String> emailDomains) { this.emailDomains = emailDomains; }
}
