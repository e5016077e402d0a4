/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;

public class GetFTPServicePackInfoResp {
	private String releaseName;
	private List<String> servicePacks;

	public String getReleaseName() { return releaseName; }
	public void setReleaseName(String releaseName) { this.releaseName = releaseName; }
	public List<String> getServicePacks() { if (servicePacks == null) servicePacks = new ArrayList<>(); return servicePacks; }
	public void setServicePacks(List<String> servicePacks) { this.servicePacks = servicePacks; }
}
