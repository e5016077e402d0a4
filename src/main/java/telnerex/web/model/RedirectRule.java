package telnerex.web.model;

import java.util.ArrayList;
import java.util.List;

/** Which identity server (company) and e-mail domains a SAML app redirects, as the page sends it. */
public class RedirectRule {
	private String companyAlias;
	private Integer domainId;
	private List<String> emailDomainNames = new ArrayList<>();

	public String getCompanyAlias() { return companyAlias; }
	public Integer getDomainId() { return domainId; }
	public List<String> getEmailDomainNames() { return emailDomainNames; }
}
