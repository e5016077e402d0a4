/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class PseudoClientsInfo {
	private ClientType clientType;
	private List<ClientCustomAttribute> customAttributes;
	private VirtualServerPseudoClientProperties virtualServerClientProperties;
	private IdaInfo idaInfo;

	public ClientType getClientType() { return clientType; }
	public void setClientType(ClientType clientType) { this.clientType = clientType; }
	public List<ClientCustomAttribute> getCustomAttributes() { if (customAttributes == null) customAttributes = new ArrayList<>(); return customAttributes; }
	public void setCustomAttributes(List<ClientCustomAttribute> customAttributes) { this.customAttributes = customAttributes; }
	public VirtualServerPseudoClientProperties getVirtualServerClientProperties() { if (virtualServerClientProperties == null) virtualServerClientProperties = new VirtualServerPseudoClientProperties(); return virtualServerClientProperties; }
	public void setVirtualServerClientProperties(VirtualServerPseudoClientProperties virtualServerClientProperties) { this.virtualServerClientProperties = virtualServerClientProperties; }
	public IdaInfo getIdaInfo() { if (idaInfo == null) idaInfo = new IdaInfo(); return idaInfo; }
	public void setIdaInfo(IdaInfo idaInfo) { this.idaInfo = idaInfo; }
}
