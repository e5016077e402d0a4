/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class PlanEntity {
	private Integer planId;

	public Integer getPlanId() { return planId; }
	public PlanEntity setPlanId(Integer planId) { this.planId = planId; return this; }
}
