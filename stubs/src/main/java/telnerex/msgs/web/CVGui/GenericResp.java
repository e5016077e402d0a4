/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class GenericResp {
	private Integer errorCode;
	private String errorMessage;
	private String errorString;

	public Integer getErrorCode() { return errorCode == null ? 0 : errorCode; }
	public Integer getErrorCode(boolean orZero) { return errorCode == null && orZero ? Integer.valueOf(0) : errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public String getErrorString() { return errorString; }
	public void setErrorString(String errorString) { this.errorString = errorString; }
}
