/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.JobManager;

public class JobSummary {
	private Float percentComplete;
	private Integer jobId;
	private String status;
	private String pendingReason;
	private String pendingReasonErrorCode;

	public Float getPercentComplete() { return percentComplete; }
	public Integer getJobId() { return jobId; }
	public void setJobId(Integer jobId) { this.jobId = jobId; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public void setPercentComplete(Float percentComplete) { this.percentComplete = percentComplete; }
	public String getPendingReason() { return pendingReason; }
	public void setPendingReason(String pendingReason) { this.pendingReason = pendingReason; }
	public String getPendingReasonErrorCode() { return pendingReasonErrorCode; }
	public void setPendingReasonErrorCode(String pendingReasonErrorCode) { this.pendingReasonErrorCode = pendingReasonErrorCode; }
}
