/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

import java.util.List;
import telnerex.msgs.web.CvEntities.VirtualMachineEntity;

public class GetVMFilter {
	private Boolean isTemplate;
	private List<VirtualMachineEntity> entities;

	public void setIsTemplate(Boolean isTemplate) { this.isTemplate = isTemplate; }
	public void setEntities(List<VirtualMachineEntity> entities) { this.entities = entities; }
}
