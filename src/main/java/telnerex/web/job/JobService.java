package telnerex.web.job;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import telnerex.msgs.web.JobManager.Job;
import telnerex.msgs.web.JobManager.JobListResp;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;

/** Reads jobs from the backend. */
@ApplicationScoped
public class JobService {

	@Inject
	ServerBroker serverBroker;

	/** The jobs of the given ids that the backend knows; unknown ids are absent from the list. */
	public List<Job> getJobsBasedOnJobIds(Integer[] jobIds) {
		if (jobIds.length == 0) {
			return new ArrayList<>();
		}
		String ids = Arrays.stream(jobIds).map(String::valueOf).collect(Collectors.joining(","));
		return serverBroker.getResponse(RequestObject.get("Jobs?jobIds=" + ids), JobListResp.class).getJobs();
	}

	/** The last backup job of the subclient (of any client when clientId is null), or null when none has run. */
	public Job getLastBackupJob(Integer clientId, Integer subclientId) {
		List<Job> jobs = serverBroker.getResponse(RequestObject.get("Jobs?jobFilter=Backup&lastJobOnly=true&subclientId=" + subclientId
				+ (clientId == null ? "" : "&clientId=" + clientId)), JobListResp.class).getJobs();
		return jobs.isEmpty() ? null : jobs.get(0);
	}
}
