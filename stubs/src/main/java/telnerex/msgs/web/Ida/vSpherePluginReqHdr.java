/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

public class vSpherePluginReqHdr {
	private String moRef;
	private String sessionId;
	private String serviceURL;

	public String getMoRef() { return moRef; }
	public void setMoRef(String moRef) { this.moRef = moRef; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getServiceURL() { return serviceURL; }
	public void setServiceURL(String serviceURL) { this.serviceURL = serviceURL; }
}
