/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.GenericEntity;

public class MemberServer {
	private GenericEntity client;

	public GenericEntity getClient() { if (client == null) client = new GenericEntity(); return client; }
	public void setClient(GenericEntity client) { this.client = client; }
}
