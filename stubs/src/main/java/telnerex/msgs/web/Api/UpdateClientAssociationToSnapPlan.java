/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Api;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.App.ListOperationType;
import telnerex.msgs.web.CvEntities.ClientEntity;

public class UpdateClientAssociationToSnapPlan {
	private Integer arrayId;
	private Integer planId;
	private Boolean includeAllAppTypes;
	private ListOperationType opType;
	private List<ClientEntity> clients;

	public Integer getArrayId() { return arrayId; }
	public void setArrayId(Integer arrayId) { this.arrayId = arrayId; }
	public Integer getPlanId() { return planId; }
	public void setPlanId(Integer planId) { this.planId = planId; }
	public Boolean getIncludeAllAppTypes() { return includeAllAppTypes; }
	public void setIncludeAllAppTypes(Boolean includeAllAppTypes) { this.includeAllAppTypes = includeAllAppTypes; }
	public ListOperationType getOpType() { return opType; }
	public void setOpType(ListOperationType opType) { this.opType = opType; }
	public List<ClientEntity> getClients() { if (clients == null) clients = new ArrayList<>(); return clients; }
	public void setClients(List<ClientEntity> clients) { this.clients = clients; }
}
