/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

import java.util.ArrayList;
import java.util.List;

public class BrowseResponse {
	private Integer errorCode;
	private String errorMessage;
	private Integer totalItemsFound;
	private List<BrowseResult> browseResult;

	public Integer getErrorCode() { return errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public Integer getTotalItemsFound() { return totalItemsFound; }
	public void setTotalItemsFound(Integer totalItemsFound) { this.totalItemsFound = totalItemsFound; }
	public List<BrowseResult> getBrowseResult() { if (browseResult == null) browseResult = new ArrayList<>(); return browseResult; }
	public void setBrowseResult(List<BrowseResult> browseResult) { this.browseResult = browseResult; }
}
