/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class SearchFilter {
	private String field;
	private String value;

	public String getField() { return field; }
	public void setField(String field) { this.field = field; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
