/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class RoleInfo {
	private String name;
	private String arn;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getArn() { return arn; }
	public void setArn(String arn) { this.arn = arn; }
}
