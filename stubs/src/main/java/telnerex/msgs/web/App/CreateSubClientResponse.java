/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class CreateSubClientResponse {
	private GenericEntityResponse response;

	public GenericEntityResponse getResponse() { if (response == null) response = new GenericEntityResponse(); return response; }
	public void setResponse(GenericEntityResponse response) { this.response = response; }
}
