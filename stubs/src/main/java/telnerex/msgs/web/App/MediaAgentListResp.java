/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.ClientEntity;

public class MediaAgentListResp {
	private List<ClientEntity> mediaAgents;

	public List<ClientEntity> getMediaAgents() { if (mediaAgents == null) mediaAgents = new ArrayList<>(); return mediaAgents; }
	public void setMediaAgents(List<ClientEntity> mediaAgents) { this.mediaAgents = mediaAgents; }
}
