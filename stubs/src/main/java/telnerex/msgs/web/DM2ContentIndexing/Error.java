/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class Error {
	private Integer errorCode;
	private String errLogMessage;

	public Integer getErrorCode() { return errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrLogMessage() { return errLogMessage; }
	public void setErrLogMessage(String errLogMessage) { this.errLogMessage = errLogMessage; }
}
