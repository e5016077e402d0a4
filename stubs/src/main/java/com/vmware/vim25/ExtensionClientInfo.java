/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

public class ExtensionClientInfo {
	private String version;
	private Description description;
	private String company;
	private String type;
	private String url;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public Description getDescription() { return description; }
	public void setDescription(Description description) { this.description = description; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
