/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;

public class GetSnapShotEngineResp {
	private List<IdName> snapShotEngine;

	public List<IdName> getSnapShotEngine() { if (snapShotEngine == null) snapShotEngine = new ArrayList<>(); return snapShotEngine; }
	public void setSnapShotEngine(List<IdName> snapShotEngine) { this.snapShotEngine = snapShotEngine; }
}
