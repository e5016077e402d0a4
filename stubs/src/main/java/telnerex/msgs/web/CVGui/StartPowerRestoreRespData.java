/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVGui;

public class StartPowerRestoreRespData {
	private Integer jobId;

	public Integer getJobId() { return jobId; }
	public void setJobId(Integer jobId) { this.jobId = jobId; }
}
