/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class NameValueMap {
	private String name;
	private String value;

	public void setName(String name) { this.name = name; }
	public void setValue(String value) { this.value = value; }
}
