/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

import java.util.ArrayList;
import java.util.List;

public class StartPowerRestoreResp {
	private List<ErrorInfo> errList;
	private List<StartPowerRestoreRespData> startPowerRestoreRespData;

	public List<ErrorInfo> getErrList() { if (errList == null) errList = new ArrayList<>(); return errList; }
	public List<StartPowerRestoreRespData> getStartPowerRestoreRespData() { if (startPowerRestoreRespData == null) startPowerRestoreRespData = new ArrayList<>(); return startPowerRestoreRespData; }
}
