/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class ServerGroup {
	private Integer id;
	private String name;

	public Integer getId() { return id == null ? 0 : id; }
	public Integer getId(boolean orDefault) { return orDefault ? getId() : id; }
	public ServerGroup setId(Integer id) { this.id = id; return this; }
	public String getName() { return name; }
	public ServerGroup setName(String name) { this.name = name; return this; }
}
