/*
 * Holds a vCenter's address, its login and the plugin settings. clientId, version, trustAll and
 * useSAML are primitives, so any left unset read as 0 or false rather than null.
 */
package telnerex.web.vsa.model;

/** The vCenter and its credentials, as the page sends them to register the vSphere client plugin. */
public class VspherePluginModel {
	private int clientId;
	private String userName;
	private String password;
	private boolean trustAll;
	private int version;
	private boolean useSAML;
	private String webConsoleHost;
	private String hostName;
	private String contextPath;
	private String appKey;

	public int getClientId() { return clientId; }
	public String getUserName() { return userName; }
	public String getPassword() { return password; }
	/**
	 * Only the password and the four fields after useSAML have setters, so code can change them
	 * after the object is built; the other fields can only be read.
	 */
	public void setPassword(String password) { this.password = password; }
	public boolean isTrustAll() { return trustAll; }
	public int getVersion() { return version; }
	public boolean isUseSAML() { return useSAML; }
	public String getWebConsoleHost() { return webConsoleHost; }
	public void setWebConsoleHost(String webConsoleHost) { this.webConsoleHost = webConsoleHost; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public String getContextPath() { return contextPath; }
	public void setContextPath(String contextPath) { this.contextPath = contextPath; }
	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
}
