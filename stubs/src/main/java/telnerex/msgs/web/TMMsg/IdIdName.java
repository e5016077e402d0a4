/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class IdIdName {
	private Integer id1;
	private Integer id2;
	private String name;

	public Integer getId1() { return id1; }
	public void setId1(Integer id1) { this.id1 = id1; }
	public Integer getId2() { return id2 == null ? 0 : id2; }
	public void setId2(Integer id2) { this.id2 = id2; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getId2(boolean orDefault) { return orDefault ? getId2() : id2; }
}
