/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

public class DataBrowseTime {
	private Integer time;

	public Integer getTime() { return time; }
	public void setTime(Integer time) { this.time = time; }
}
