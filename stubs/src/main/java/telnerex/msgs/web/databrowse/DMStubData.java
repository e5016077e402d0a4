/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class DMStubData {
	private String guid;

	public String getGuid() { return guid; }
}
