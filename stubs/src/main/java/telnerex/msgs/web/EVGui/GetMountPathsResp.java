/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.ClientEntity;

public class GetMountPathsResp {
	private ClientEntity mediaAgent;
	private List<MountPathInfo> mountPathList;

	public ClientEntity getMediaAgent() { if (mediaAgent == null) mediaAgent = new ClientEntity(); return mediaAgent; }
	public void setMediaAgent(ClientEntity mediaAgent) { this.mediaAgent = mediaAgent; }
	public List<MountPathInfo> getMountPathList() { if (mountPathList == null) mountPathList = new ArrayList<>(); return mountPathList; }
	public void setMountPathList(List<MountPathInfo> mountPathList) { this.mountPathList = mountPathList; }
}
