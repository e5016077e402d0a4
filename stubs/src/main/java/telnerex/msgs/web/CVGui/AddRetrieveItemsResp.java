/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

import java.util.ArrayList;
import java.util.List;

public class AddRetrieveItemsResp {
	private List<ErrorInfo> errList;
	private List<InsertPowerRstCommCellInfo> commCellInfo;

	public List<ErrorInfo> getErrList() { if (errList == null) errList = new ArrayList<>(); return errList; }
	public List<InsertPowerRstCommCellInfo> getCommCellInfo() { if (commCellInfo == null) commCellInfo = new ArrayList<>(); return commCellInfo; }
}
