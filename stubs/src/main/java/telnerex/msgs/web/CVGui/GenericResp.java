/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class GenericResp {
	private Integer errorCode;
	private String errorString;
	private String errorMessage;

	public Integer getErrorCode() { return errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrorString() { return errorString; }
	public void setErrorString(String errorString) { this.errorString = errorString; }
	public String getErrorMessage() { return errorMessage; }
}
