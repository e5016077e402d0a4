/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;

public class GetFBRMAList {
	private List<GenericEntity> mediaAgentList;

	public List<GenericEntity> getMediaAgentList() { if (mediaAgentList == null) mediaAgentList = new ArrayList<>(); return mediaAgentList; }
	public void setMediaAgentList(List<GenericEntity> mediaAgentList) { this.mediaAgentList = mediaAgentList; }
}
