/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class SearchFilter {
	private String field;
	private String value;

	public String getField() { return field; }
	public String getValue() { return value; }
}
