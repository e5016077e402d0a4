/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class SetClientThirdPartyAppPropResp {
	private ErrorInfo error;

	public ErrorInfo getError() { return error; }
	public void setError(ErrorInfo error) { this.error = error; }
}
