/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.IDAEntity;

public class VirtualServerPseudoClientProperties {
	private VirtualServerInstance virtualServerInstanceInfo;
	private List<IDAEntity> appTypes;

	public VirtualServerInstance getVirtualServerInstanceInfo() { if (virtualServerInstanceInfo == null) virtualServerInstanceInfo = new VirtualServerInstance(); return virtualServerInstanceInfo; }
	public void setVirtualServerInstanceInfo(VirtualServerInstance virtualServerInstanceInfo) { this.virtualServerInstanceInfo = virtualServerInstanceInfo; }
	public List<IDAEntity> getAppTypes() { if (appTypes == null) appTypes = new ArrayList<>(); return appTypes; }
	public void setAppTypes(List<IDAEntity> appTypes) { this.appTypes = appTypes; }
}
