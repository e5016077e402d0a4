/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Common;

public class UserPassword {
	private String userName;
	private byte[] password;
	private byte[] confirmPassword;
	private String domainName;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public byte[] getPassword() { return password; }
	public void setPassword(byte[] password) { this.password = password; }
	public byte[] getConfirmPassword() { return confirmPassword; }
	public void setConfirmPassword(byte[] confirmPassword) { this.confirmPassword = confirmPassword; }
	public String getDomainName() { return domainName; }
	public void setDomainName(String domainName) { this.domainName = domainName; }
}
