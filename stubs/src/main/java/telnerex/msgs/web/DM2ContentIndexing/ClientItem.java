/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class ClientItem {
	private Integer id;
	private String name;

	public void setId(Integer id) { this.id = id; }
	public void setName(String name) { this.name = name; }
}
