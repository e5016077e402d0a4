/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Common;

public class UserPassword {
	private String userName;
	private byte[] password;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public byte[] getPassword() { return password; }
	public void setPassword(byte[] password) { this.password = password; }
}
