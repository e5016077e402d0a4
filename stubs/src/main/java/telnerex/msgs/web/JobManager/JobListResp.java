/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.JobManager;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.JobManager.Job;

public class JobListResp {
	private List<Job> jobs;

	public List<Job> getJobs() { if (jobs == null) jobs = new ArrayList<>(); return jobs; }
	public void setJobs(List<Job> jobs) { this.jobs = jobs; }
}
