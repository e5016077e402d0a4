/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.InstanceEntity;

public class VSPseudoClientInfo {
	private ClientEntity client;
	private VSVendor VSInstanceType;
	private Integer status;
	private InstanceEntity instance;
	private ClientActivityControl clientActivityControl;
	private List<ClientCustomAttribute> customAttributes;

	public ClientEntity getClient() { if (client == null) client = new ClientEntity(); return client; }
	public void setClient(ClientEntity client) { this.client = client; }
	public VSVendor getVSInstanceType() { return VSInstanceType; }
	public void setVSInstanceType(VSVendor VSInstanceType) { this.VSInstanceType = VSInstanceType; }
	public Integer getStatus() { return status == null ? 0 : status; }
	public Integer getStatus(boolean orDefault) { return orDefault ? getStatus() : status; }
	public void setStatus(Integer status) { this.status = status; }
	public InstanceEntity getInstance() { if (instance == null) instance = new InstanceEntity(); return instance; }
	public void setInstance(InstanceEntity instance) { this.instance = instance; }
	public ClientActivityControl getClientActivityControl() { if (clientActivityControl == null) clientActivityControl = new ClientActivityControl(); return clientActivityControl; }
	public void setClientActivityControl(ClientActivityControl clientActivityControl) { this.clientActivityControl = clientActivityControl; }
	public List<ClientCustomAttribute> getCustomAttributes() { if (customAttributes == null) customAttributes = new ArrayList<>(); return customAttributes; }
	public void setCustomAttributes(List<ClientCustomAttribute> customAttributes) { this.customAttributes = customAttributes; }
}
