/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class GenericResp {
	private Integer errorCode;
	private String errorMessage;

	public Integer getErrorCode() { return errorCode; }
	public String getErrorMessage() { return errorMessage; }
}
