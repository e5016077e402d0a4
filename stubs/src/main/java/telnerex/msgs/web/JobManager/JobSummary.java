/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.JobManager;

public class JobSummary {
	private Integer percentComplete;

	public Integer getPercentComplete() { return percentComplete; }
	public void setPercentComplete(Integer percentComplete) { this.percentComplete = percentComplete; }
}
