/*
 * Carries a push-install request from the UI; isValid tells whether all four fields are filled.
 */
package telnerex.web.model;

import java.util.List;

/** What the UI sends to push-install laptop clients: the install account, the laptops' names and their OS. */
public class PushInstallDeviceInfo {
	private String username;
	private String password;
	private List<String> clientNames;
	private String os;

	/**
	 * Username and OS must contain a non-blank character, but the password need only be non-empty,
	 * so one made of spaces passes; clientNames needs at least one entry, and the entries
	 * themselves go unchecked.
	 */
	public boolean isValid() {
		return username != null && !username.trim().isEmpty() && password != null && !password.isEmpty()
				&& clientNames != null && !clientNames.isEmpty() && os != null && !os.trim().isEmpty();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<String> getClientNames() {
		return clientNames;
	}

	public void setClientNames(List<String> clientNames) {
		this.clientNames = clientNames;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
