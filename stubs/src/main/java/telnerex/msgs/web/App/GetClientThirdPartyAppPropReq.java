/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetClientThirdPartyAppPropReq {
	private ListPropertyLevels propLevel;
	private List<String> appKeys;

	public ListPropertyLevels getPropLevel() { return propLevel; }
	public void setPropLevel(ListPropertyLevels propLevel) { this.propLevel = propLevel; }
	public List<String> getAppKeys() { if (appKeys == null) appKeys = new ArrayList<>(); return appKeys; }
	public void setAppKeys(List<String> appKeys) { this.appKeys = appKeys; }
}
