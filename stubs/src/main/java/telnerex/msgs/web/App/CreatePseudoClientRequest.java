/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.GenericEntity;

public class CreatePseudoClientRequest {
	private GenericEntity entity;
	private PseudoClientsInfo clientInfo;
	private Boolean registerClient;
	private RegisterClientRequest registrationProperties;

	public GenericEntity getEntity() { if (entity == null) entity = new GenericEntity(); return entity; }
	public void setEntity(GenericEntity entity) { this.entity = entity; }
	public PseudoClientsInfo getClientInfo() { if (clientInfo == null) clientInfo = new PseudoClientsInfo(); return clientInfo; }
	public void setClientInfo(PseudoClientsInfo clientInfo) { this.clientInfo = clientInfo; }
	public Boolean getRegisterClient() { return registerClient; }
	public CreatePseudoClientRequest setRegisterClient(Boolean registerClient) { this.registerClient = registerClient; return this; }
	public RegisterClientRequest getRegistrationProperties() { if (registrationProperties == null) registrationProperties = new RegisterClientRequest(); return registrationProperties; }
	public CreatePseudoClientRequest setRegistrationProperties(RegisterClientRequest registrationProperties) { this.registrationProperties = registrationProperties; return this; }
}
