/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class OracleCloudInfrastructure {
	private String tenancyOCId;
	private String userOCId;
	private String fingerPrint;
	private String privateKeyFileName;
	private String regionName;
	private byte[] privateKeyPassword;

	public String getTenancyOCId() { return tenancyOCId; }
	public void setTenancyOCId(String tenancyOCId) { this.tenancyOCId = tenancyOCId; }
	public String getUserOCId() { return userOCId; }
	public void setUserOCId(String userOCId) { this.userOCId = userOCId; }
	public String getFingerPrint() { return fingerPrint; }
	public void setFingerPrint(String fingerPrint) { this.fingerPrint = fingerPrint; }
	public String getPrivateKeyFileName() { return privateKeyFileName; }
	public void setPrivateKeyFileName(String privateKeyFileName) { this.privateKeyFileName = privateKeyFileName; }
	public String getRegionName() { return regionName; }
	public void setRegionName(String regionName) { this.regionName = regionName; }
	public byte[] getPrivateKeyPassword() { return privateKeyPassword; }
	public void setPrivateKeyPassword(byte[] privateKeyPassword) { this.privateKeyPassword = privateKeyPassword; }
}
