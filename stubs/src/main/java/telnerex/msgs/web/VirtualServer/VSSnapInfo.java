/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.InstanceEntity;

public class VSSnapInfo {
	private InstanceEntity vsInstance;
	private List<String> snapFailoverESXHosts;

	public InstanceEntity getVsInstance() { if (vsInstance == null) vsInstance = new InstanceEntity(); return vsInstance; }
	public void setVsInstance(InstanceEntity vsInstance) { this.vsInstance = vsInstance; }
	public List<String> getSnapFailoverESXHosts() { if (snapFailoverESXHosts == null) snapFailoverESXHosts = new ArrayList<>(); return snapFailoverESXHosts; }
	public void setSnapFailoverESXHosts(List<String> snapFailoverESXHosts) { this.snapFailoverESXHosts = snapFailoverESXHosts; }
}
