/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class AmazonInstanceInfo {
	private String regionEndPoints;
	private String accessKey;
	private byte[] secretkey;
	private Boolean useIamRole;
	private Boolean enableAdminAccount;
	private Long adminInstanceId;

	public String getRegionEndPoints() { return regionEndPoints; }
	public void setRegionEndPoints(String regionEndPoints) { this.regionEndPoints = regionEndPoints; }
	public String getAccessKey() { return accessKey; }
	public void setAccessKey(String accessKey) { this.accessKey = accessKey; }
	public byte[] getSecretkey() { return secretkey; }
	public void setSecretkey(byte[] secretkey) { this.secretkey = secretkey; }
	public Boolean getUseIamRole() { return useIamRole == null ? false : useIamRole; }
	public void setUseIamRole(Boolean useIamRole) { this.useIamRole = useIamRole; }
	public Boolean getEnableAdminAccount() { return enableAdminAccount == null ? false : enableAdminAccount; }
	public Boolean getEnableAdminAccount(boolean orDefault) { return orDefault ? getEnableAdminAccount() : enableAdminAccount; }
	public void setEnableAdminAccount(Boolean enableAdminAccount) { this.enableAdminAccount = enableAdminAccount; }
	public Long getAdminInstanceId() { return adminInstanceId == null ? 0L : adminInstanceId; }
	public Long getAdminInstanceId(boolean orDefault) { return orDefault ? getAdminInstanceId() : adminInstanceId; }
	public void setAdminInstanceId(Long adminInstanceId) { this.adminInstanceId = adminInstanceId; }
}
