/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class BrowseQuery {
	private FilteredBrowseField field;
	private String value;

	public FilteredBrowseField getField() { return field; }
	public void setField(FilteredBrowseField field) { this.field = field; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
