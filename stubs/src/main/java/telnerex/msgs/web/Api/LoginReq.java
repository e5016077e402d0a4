/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

public class LoginReq {
	private String username;
	private String password;

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
