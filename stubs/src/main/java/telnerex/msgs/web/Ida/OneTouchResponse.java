/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

public class OneTouchResponse {
	private DataBrowseTime dataBrowseTime;

	public DataBrowseTime getDataBrowseTime() { if (dataBrowseTime == null) dataBrowseTime = new DataBrowseTime(); return dataBrowseTime; }
	public void setDataBrowseTime(DataBrowseTime dataBrowseTime) { this.dataBrowseTime = dataBrowseTime; }
}
