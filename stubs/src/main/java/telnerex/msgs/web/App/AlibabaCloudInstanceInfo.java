/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class AlibabaCloudInstanceInfo {
	private String accessKey;
	private byte[] secretkey;

	public String getAccessKey() { return accessKey; }
	public void setAccessKey(String accessKey) { this.accessKey = accessKey; }
	public byte[] getSecretkey() { return secretkey; }
	public void setSecretkey(byte[] secretkey) { this.secretkey = secretkey; }
}
