/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class UMDSProviderShortName {
	private String domainName;
	private Integer id;

	public String getDomainName() { return domainName; }
	public void setDomainName(String domainName) { this.domainName = domainName; }
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
}
