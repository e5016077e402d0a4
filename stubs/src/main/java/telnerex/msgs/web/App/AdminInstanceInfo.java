/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class AdminInstanceInfo {
	private Boolean enableAdminAccount;
	private Long adminInstanceId;

	public Boolean getEnableAdminAccount() { return enableAdminAccount; }
	public void setEnableAdminAccount(Boolean enableAdminAccount) { this.enableAdminAccount = enableAdminAccount; }
	public Long getAdminInstanceId() { return adminInstanceId; }
	public void setAdminInstanceId(Long adminInstanceId) { this.adminInstanceId = adminInstanceId; }
}
