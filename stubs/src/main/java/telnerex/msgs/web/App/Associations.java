/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;

public class Associations {
	private List<GenericEntity> entity;

	public List<GenericEntity> getEntity() { if (entity == null) entity = new ArrayList<>(); return entity; }
	public void setEntity(List<GenericEntity> entity) { this.entity = entity; }
}
