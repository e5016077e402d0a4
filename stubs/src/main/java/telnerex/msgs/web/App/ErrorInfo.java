/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class ErrorInfo {
	private int errorCode;
	private String errorString;
	private int warningCode;
	private String warningMessage;

	public int getErrorCode() { return errorCode; }
	public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
	public String getErrorString() { return errorString; }
	public void setErrorString(String errorString) { this.errorString = errorString; }
	public int getWarningCode() { return warningCode; }
	public void setWarningCode(int warningCode) { this.warningCode = warningCode; }
	public String getWarningMessage() { return warningMessage; }
	public void setWarningMessage(String warningMessage) { this.warningMessage = warningMessage; }
}
