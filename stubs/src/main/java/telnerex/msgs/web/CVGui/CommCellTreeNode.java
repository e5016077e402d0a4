/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;

public class CommCellTreeNode {
	private List<GenericEntity> associations;

	public List<GenericEntity> getAssociations() { if (associations == null) associations = new ArrayList<>(); return associations; }
	public void setAssociations(List<GenericEntity> associations) { this.associations = associations; }
}
