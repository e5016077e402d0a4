/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.ClientEntity;

public class RegisterClientRequest {
	private String configFileName;
	private Integer cvdPort;
	private Boolean getConfigurationFromClient;
	private ClientEntity client;

	public String getConfigFileName() { return configFileName; }
	public RegisterClientRequest setConfigFileName(String configFileName) { this.configFileName = configFileName; return this; }
	public Integer getCvdPort() { return cvdPort; }
	public RegisterClientRequest setCvdPort(Integer cvdPort) { this.cvdPort = cvdPort; return this; }
	public Boolean getGetConfigurationFromClient() { return getConfigurationFromClient; }
	public RegisterClientRequest setGetConfigurationFromClient(Boolean getConfigurationFromClient) { this.getConfigurationFromClient = getConfigurationFromClient; return this; }
	public ClientEntity getClient() { if (client == null) client = new ClientEntity(); return client; }
	public RegisterClientRequest setClient(ClientEntity client) { this.client = client; return this; }
}
