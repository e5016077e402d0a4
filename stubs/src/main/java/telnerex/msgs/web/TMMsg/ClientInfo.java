/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import telnerex.msgs.web.CvEntities.GenericEntity;

public class ClientInfo {
	private GenericEntity clientEntity;

	public GenericEntity getClientEntity() { if (clientEntity == null) clientEntity = new GenericEntity(); return clientEntity; }
	public void setClientEntity(GenericEntity clientEntity) { this.clientEntity = clientEntity; }
}
