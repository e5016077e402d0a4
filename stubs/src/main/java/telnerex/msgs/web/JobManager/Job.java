/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.JobManager;

public class Job {
	private JobSummary jobSummary;

	public JobSummary getJobSummary() { if (jobSummary == null) jobSummary = new JobSummary(); return jobSummary; }
	public void setJobSummary(JobSummary jobSummary) { this.jobSummary = jobSummary; }
}
