/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.UserEntity;
import telnerex.msgs.web.CvEntities.VirtualMachineEntity;

public class LapTopClientListReq {
	private ClientScope scope;
	private VirtualMachineEntity client;
	private UserEntity user;
	private LapTopClientListFilter filter;

	public ClientScope getScope() { return scope; }
	public void setScope(ClientScope scope) { this.scope = scope; }
	public VirtualMachineEntity getClient() { if (client == null) client = new VirtualMachineEntity(); return client; }
	public void setClient(VirtualMachineEntity client) { this.client = client; }
	public UserEntity getUser() { if (user == null) user = new UserEntity(); return user; }
	public void setUser(UserEntity user) { this.user = user; }
	public LapTopClientListFilter getFilter() { if (filter == null) filter = new LapTopClientListFilter(); return filter; }
	public void setFilter(LapTopClientListFilter filter) { this.filter = filter; }
}
