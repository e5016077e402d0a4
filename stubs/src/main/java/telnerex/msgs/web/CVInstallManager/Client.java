/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class Client {
	private Integer cvdPort;
	private Integer evmgrcPort;
	private String installDirectory;

	public Integer getCvdPort() { return cvdPort; }
	public void setCvdPort(Integer cvdPort) { this.cvdPort = cvdPort; }
	public Integer getEvmgrcPort() { return evmgrcPort; }
	public void setEvmgrcPort(Integer evmgrcPort) { this.evmgrcPort = evmgrcPort; }
	public String getInstallDirectory() { return installDirectory; }
	public void setInstallDirectory(String installDirectory) { this.installDirectory = installDirectory; }
}
