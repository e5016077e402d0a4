/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class LapTopClientListFilter {
	private Boolean getMailBoxClients;
	private Boolean getFsLikeClients;
	private Boolean getVMs;
	private Boolean getSharePointClients;
	private Boolean getContent;
	private Boolean getSchedules;
	private Boolean getAllProperties;

	public Boolean getGetMailBoxClients() { return getMailBoxClients; }
	public void setGetMailBoxClients(Boolean getMailBoxClients) { this.getMailBoxClients = getMailBoxClients; }
	public Boolean getGetFsLikeClients() { return getFsLikeClients; }
	public void setGetFsLikeClients(Boolean getFsLikeClients) { this.getFsLikeClients = getFsLikeClients; }
	public Boolean getGetVMs() { return getVMs; }
	public void setGetVMs(Boolean getVMs) { this.getVMs = getVMs; }
	public Boolean getGetSharePointClients() { return getSharePointClients; }
	public void setGetSharePointClients(Boolean getSharePointClients) { this.getSharePointClients = getSharePointClients; }
	public Boolean getGetContent() { return getContent; }
	public void setGetContent(Boolean getContent) { this.getContent = getContent; }
	public Boolean getGetSchedules() { return getSchedules; }
	public void setGetSchedules(Boolean getSchedules) { this.getSchedules = getSchedules; }
	public Boolean getGetAllProperties() { return getAllProperties; }
	public void setGetAllProperties(Boolean getAllProperties) { this.getAllProperties = getAllProperties; }
}
