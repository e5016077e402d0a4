/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class DownloadUpdatesJobOptions {
	private Boolean downloadSoftware;

	public Boolean getDownloadSoftware() { return downloadSoftware; }
	public void setDownloadSoftware(Boolean downloadSoftware) { this.downloadSoftware = downloadSoftware; }
}
