/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

public class GenericResp {
	private Integer errorCode;
	private String errorMessage;

	public Integer getErrorCode() { return errorCode; }
	public int getErrorCode(boolean useDefault) { return errorCode == null ? 0 : errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
