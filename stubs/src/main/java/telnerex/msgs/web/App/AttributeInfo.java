/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class AttributeInfo {
	private String name;
	private String value;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
