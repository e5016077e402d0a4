/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class WebConsole {
	private String webServerClientId;

	public String getWebServerClientId() { return webServerClientId; }
	public void setWebServerClientId(String webServerClientId) { this.webServerClientId = webServerClientId; }
}
