/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class CommonDataItem {
	private Integer id;
	private String name;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
