/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class K8s {
	private String endpointurl;
	private String secretName;
	private String secretKey;
	private String secretType;

	public String getEndpointurl() { return endpointurl; }
	public void setEndpointurl(String endpointurl) { this.endpointurl = endpointurl; }
	public String getSecretName() { return secretName; }
	public void setSecretName(String secretName) { this.secretName = secretName; }
	public String getSecretKey() { return secretKey; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public String getSecretType() { return secretType; }
	public void setSecretType(String secretType) { this.secretType = secretType; }
}
