/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class GenericResp {
	private Integer errorCode;
	private String errorMessage;

	public Integer getErrorCode() { return errorCode; }
	public int getErrorCode(boolean useDefault) { return errorCode == null ? 0 : errorCode; }
	public GenericResp setErrorCode(Integer errorCode) { this.errorCode = errorCode; return this; }
	public String getErrorMessage() { return errorMessage; }
	public GenericResp setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; return this; }
}
