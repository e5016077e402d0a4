/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class ErrorInfo {
	private Integer errorCode;
	private String errorString;

	public Integer getErrorCode() { return errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrorString() { return errorString; }
	public void setErrorString(String errorString) { this.errorString = errorString; }
}
