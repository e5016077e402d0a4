/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.App.NameValueMaps;

public class StartPowerRestoreReq {
	private List<StartPowerRestoreReqData> startPowerRestoreReqData;
	private Mode siteMode;
	private NameValueMaps additionalInput;

	public List<StartPowerRestoreReqData> getStartPowerRestoreReqData() { if (startPowerRestoreReqData == null) startPowerRestoreReqData = new ArrayList<>(); return startPowerRestoreReqData; }
	public void setStartPowerRestoreReqData(List<StartPowerRestoreReqData> startPowerRestoreReqData) { this.startPowerRestoreReqData = startPowerRestoreReqData; }
	public void setSiteMode(Mode siteMode) { this.siteMode = siteMode; }
	public void setAdditionalInput(NameValueMaps additionalInput) { this.additionalInput = additionalInput; }
}
