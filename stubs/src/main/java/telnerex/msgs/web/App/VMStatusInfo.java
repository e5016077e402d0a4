/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;

public class VMStatusInfo {
	private ClientEntity client;
	private boolean isIndexingV2;
	private SubClientEntity vmSubClientEntity;
	private SubClientEntity vsaSubClientEntity;
	private Integer subclientId;
	private ClientEntity proxyClient;

	public ClientEntity getClient() { if (client == null) client = new ClientEntity(); return client; }
	public ClientEntity getClient(boolean create) { return create ? getClient() : client; }
	public boolean getIsIndexingV2() { return isIndexingV2; }
	public void setIsIndexingV2(boolean isIndexingV2) { this.isIndexingV2 = isIndexingV2; }
	public SubClientEntity getVmSubClientEntity() { if (vmSubClientEntity == null) vmSubClientEntity = new SubClientEntity(); return vmSubClientEntity; }
	public SubClientEntity getVsaSubClientEntity() { if (vsaSubClientEntity == null) vsaSubClientEntity = new SubClientEntity(); return vsaSubClientEntity; }
	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public ClientEntity getProxyClient() { if (proxyClient == null) proxyClient = new ClientEntity(); return proxyClient; }
}
