/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class MediaAgentEntity {
	private Integer mediaAgentId;
	private String mediaAgentName;

	public Integer getMediaAgentId() { return mediaAgentId; }
	public void setMediaAgentId(Integer mediaAgentId) { this.mediaAgentId = mediaAgentId; }
	public String getMediaAgentName() { return mediaAgentName; }
	public void setMediaAgentName(String mediaAgentName) { this.mediaAgentName = mediaAgentName; }
}
