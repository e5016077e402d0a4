/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class ClientEntity {
	private Integer clientId;
	private String clientName;

	public Integer getClientId() { return clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
}
