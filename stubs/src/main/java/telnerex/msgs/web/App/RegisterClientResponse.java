/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class RegisterClientResponse {
	private GenericResp error;

	public GenericResp getError() { if (error == null) error = new GenericResp(); return error; }
	public void setError(GenericResp error) { this.error = error; }
}
