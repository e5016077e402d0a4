/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class DeleteSubClientResponse {
	private List<GenericEntityResponse> response;

	public List<GenericEntityResponse> getResponse() { if (response == null) response = new ArrayList<>(); return response; }
	public void setResponse(List<GenericEntityResponse> response) { this.response = response; }
}
