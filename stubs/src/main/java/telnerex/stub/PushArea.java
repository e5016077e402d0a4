/* Part of the backend stand-in: the CommServe's identity, install packages, service packs and the software cache, each client's installed packages, and the install, update, uninstall and download jobs (push.json). */
package telnerex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import telnerex.msgs.web.App.AddSoftwarePackageRequest;
import telnerex.msgs.web.App.AddSoftwarePackageResponse;
import telnerex.msgs.web.App.CommServInfo;
import telnerex.msgs.web.CVInstallManager.PackageInformation;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.PackageEntity;
import telnerex.msgs.web.EVGui.GetFTPServicePackInfoResp;
import telnerex.msgs.web.JobManager.Job;
import telnerex.msgs.web.JobManager.JobListResp;
import telnerex.msgs.web.TMMsg.ClientInfo;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.GenericResp;
import telnerex.msgs.web.TMMsg.InstallPackageListResp;
import telnerex.msgs.web.TMMsg.InstallOSType;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.UpdateOption;

class PushArea {
	static class Pkg {
		int componentId;
		String componentName;
		String osType;
	}

	static class ServicePack {
		String releaseName;
		String name;
	}

	static class Client {
		int clientId;
		String clientName;
		String hostName;
		String osType;
		String servicePack;
		List<Integer> groupIds = new ArrayList<>();
		Set<Integer> installed = new LinkedHashSet<>();
	}

	static class Seed {
		CommServInfo commServ;
		List<Pkg> packages;
		List<ServicePack> servicePacks;
		Set<String> softwareCache;
		List<Client> clients;
		Set<Integer> clientGroups;
		Set<String> reachableHosts;
		int nextJobId;
		int nextClientId;
	}

	/** A request the backend refuses outright (answered with an error code, no job). */
	static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	/** The jobs started so far by id; a job is done when it starts: Completed, or Failed with its reason as pending reason. */
	static final Map<Integer, Job> jobs = new LinkedHashMap<>();

	static Seed seed;

	static void register(BackendStub stub) {
		seed = stub.data().load("push.json", Seed.class);
		stub.route("GET", "/CommServ", req -> seed.commServ);
		stub.route("GET", "/Client/(\\d+)/InstalledPackages", req -> {
			Client c = client(Integer.parseInt(req.group(1)));
			if (c == null) {
				return BackendStub.Reply.error(404, error(2, "Client " + req.group(1) + " not found"));
			}
			boolean unix = String.valueOf(InstallOSType.UNIX.getEnumValue()).equals(req.query.get("installOSType"));
			InstallPackageListResp resp = new InstallPackageListResp();
			for (int id : c.installed) {
				Pkg p = pkg(id);
				if (p != null && unix == "Unix".equalsIgnoreCase(p.osType)) {
					resp.getPackages().add(info(p));
				}
			}
			return resp;
		});
		stub.route("POST", "/Client/(\\d+)/Software", req -> {
			Client c = client(Integer.parseInt(req.group(1)));
			if (c == null) {
				return BackendStub.Reply.error(404, error(2, "Client " + req.group(1) + " not found"));
			}
			AddSoftwarePackageRequest add = req.message();
			List<Integer> ids = new ArrayList<>();
			for (PackageEntity p : add.getPackages()) {
				ids.add(p.getPackageId());
			}
			AddSoftwarePackageResponse resp = new AddSoftwarePackageResponse();
			resp.setJobId(startJob(install(List.of(c), ids)));
			return resp;
		});
		stub.route("GET", "/CommServ/FTPServicePack", req -> {
			GetFTPServicePackInfoResp resp = new GetFTPServicePackInfoResp();
			resp.setReleaseName(req.query.get("ReleaseName"));
			for (ServicePack sp : seed.servicePacks) {
				if (sp.releaseName.equals(resp.getReleaseName())) {
					resp.getServicePacks().add(sp.name);
				}
			}
			return resp;
		});
		stub.route("GET", "/Jobs", req -> {
			JobListResp resp = new JobListResp();
			for (String id : req.query.getOrDefault("jobIds", "").split(",")) {
				Job job = id.isEmpty() ? null : jobs.get(Integer.parseInt(id));
				if (job != null) {
					resp.getJobs().add(job);
				}
			}
			return resp;
		});
	}

	/** Starts the job of the task's first subtask: CreateTaskResp with its job id, or the GenericResp that refuses it. */
	static Object startTask(TaskInfo task) {
		try {
			CreateTaskResp resp = new CreateTaskResp();
			resp.getJobIds().add(String.valueOf(start(task.getSubTasks().isEmpty() ? null : task.getSubTasks().get(0))));
			return resp;
		} catch (Refused e) {
			return error(2, e.getMessage());
		}
	}

	/** Runs an install, uninstall, update or download subtask now and returns its job id. */
	static synchronized int start(SubTaskInfo st) {
		TaskOperationType op = st == null ? null : st.getSubTask().getOperationType();
		if (op == null) {
			throw new Refused("Task has no subtask operation");
		}
		return startJob(run(op, st));
	}

	/** Carries out the subtask; returns why its job failed, or null. */
	private static String run(TaskOperationType op, SubTaskInfo st) {
		switch (op) {
		case INSTALL_CLIENT:
			return installClient(st);
		case UNINSTALL_CLIENT:
			return uninstall(st);
		case INSTALL_UPDATES:
			return update(st.getOptions().getAdminOpts().getUpdateOption());
		case DOWNLOAD_UPDATES:
			return download(st.getOptions().getAdminOpts().getUpdateOption());
		default:
			throw new Refused("Unsupported operation " + op);
		}
	}

	/** Pre-declares clients for unknown hosts and installs the packages; a host, or a CommServe host name, that cannot be reached fails the job. */
	private static String installClient(SubTaskInfo st) {
		var cio = st.getOptions().getAdminOpts().getClientInstallOption();
		String osType = cio.getInstallOSType() == InstallOSType.UNIX ? "Unix" : "Windows";
		if (!seed.commServ.getHostName().equalsIgnoreCase(cio.getInstallerOption().getCommServeHostName())) {
			return "The clients cannot reach the CommServe host " + cio.getInstallerOption().getCommServeHostName();
		}
		List<Integer> ids = new ArrayList<>();
		for (PackageInformation p : cio.getInstallerOption().getClientComposition().isEmpty() ? List.<PackageInformation>of()
				: cio.getInstallerOption().getClientComposition().get(0).getComponents().getComponentInfo()) {
			ids.add(p.getComponentId());
		}
		List<Client> targets = new ArrayList<>();
		for (ClientInfo ci : cio.getClientDetails()) {
			GenericEntity e = ci.getClientEntity();
			if (e.getClientGroupId() > 0) {
				if (!seed.clientGroups.contains(e.getClientGroupId())) {
					throw new Refused("Client group " + e.getClientGroupId() + " not found");
				}
				targets.addAll(members(e.getClientGroupId()));
				continue;
			}
			Client c = e.getClientId() > 0 ? client(e.getClientId()) : null;
			String host = e.getClientName();
			for (Client k : seed.clients) {
				if (c == null && host != null && (host.equalsIgnoreCase(k.hostName) || host.equalsIgnoreCase(k.clientName))) {
					c = k;
				}
			}
			if (c == null) {
				if (host == null || !seed.reachableHosts.contains(host)) {
					return "Host " + host + " could not be reached";
				}
				c = new Client();
				c.clientId = seed.nextClientId++;
				c.clientName = host;
				c.hostName = host;
				c.osType = osType;
				c.servicePack = latestCached();
				seed.clients.add(c);
			}
			targets.add(c);
		}
		return install(targets, ids);
	}

	private static String install(List<Client> targets, List<Integer> ids) {
		for (Integer id : ids) {
			if (pkg(id) == null) {
				return "Package " + id + " is unknown";
			}
		}
		for (Client c : targets) {
			c.installed.addAll(ids);
		}
		return null;
	}

	private static String uninstall(SubTaskInfo st) {
		var cio = st.getOptions().getAdminOpts().getClientInstallOption();
		for (Client c : targets(st.getOptions().getAdminOpts().getUpdateOption())) {
			for (var cc : cio.getInstallerOption().getClientComposition()) {
				for (PackageInformation p : cc.getComponents().getComponentInfo()) {
					c.installed.remove(p.getComponentId());
				}
			}
		}
		return null;
	}

	/** Updates, upgrades and reinstalls bring the clients to the newest service pack in the software cache. */
	private static String update(UpdateOption uo) {
		List<Client> targets = targets(uo);
		if (latestCached() == null) {
			return "The software cache holds no service pack";
		}
		for (Client c : targets) {
			c.servicePack = latestCached();
		}
		return null;
	}

	private static String download(UpdateOption uo) {
		String sp = null;
		if (Boolean.TRUE.equals(uo.getIsSpName())) {
			for (ServicePack p : seed.servicePacks) {
				if (p.name.equals(uo.getSpName())) {
					sp = p.name;
				}
			}
			if (sp == null) {
				return "Service pack " + uo.getSpName() + " is not available";
			}
		} else {
			for (ServicePack p : seed.servicePacks) {
				if (p.releaseName.equals("11.0.0") && (sp == null || spNumber(p.name) > spNumber(sp))) {
					sp = p.name;
				}
			}
		}
		seed.softwareCache.add(sp);
		if (Boolean.TRUE.equals(uo.getIsHotfixesDownload())) {
			seed.softwareCache.add(sp + " hotfixes");
		}
		return null;
	}

	/** The clients an update option names, by entity, client id or group; an unknown one refuses the request. */
	private static List<Client> targets(UpdateOption uo) {
		List<Client> out = new ArrayList<>();
		List<Integer> clientIds = new ArrayList<>(uo.getClientId());
		List<Integer> groupIds = new ArrayList<>(uo.getClientGroup());
		for (GenericEntity e : uo.getClientAndClientGroups()) {
			if (e.getClientId() > 0) {
				clientIds.add(e.getClientId());
			} else if (e.getClientGroupId() > 0) {
				groupIds.add(e.getClientGroupId());
			}
		}
		for (Integer id : clientIds) {
			Client c = client(id);
			if (c == null) {
				throw new Refused("Client " + id + " not found");
			}
			if (!out.contains(c)) {
				out.add(c);
			}
		}
		for (Integer g : groupIds) {
			if (!seed.clientGroups.contains(g)) {
				throw new Refused("Client group " + g + " not found");
			}
			for (Client c : members(g)) {
				if (!out.contains(c)) {
					out.add(c);
				}
			}
		}
		return out;
	}

	static List<Client> members(int groupId) {
		List<Client> out = new ArrayList<>();
		for (Client c : seed.clients) {
			if (c.groupIds.contains(groupId)) {
				out.add(c);
			}
		}
		return out;
	}

	private static synchronized int startJob(String failure) {
		Job job = new Job();
		job.getJobSummary().setJobId(seed.nextJobId++);
		job.getJobSummary().setStatus(failure == null ? "Completed" : "Failed");
		job.getJobSummary().setPercentComplete(failure == null ? 100f : 0f);
		job.getJobSummary().setPendingReason(failure);
		job.getJobSummary().setPendingReasonErrorCode(failure == null ? null : "1");
		jobs.put(job.getJobSummary().getJobId(), job);
		return job.getJobSummary().getJobId();
	}

	private static String latestCached() {
		String best = null;
		for (String sp : seed.softwareCache) {
			if (sp.matches("SP\\d+") && (best == null || spNumber(sp) > spNumber(best))) {
				best = sp;
			}
		}
		return best;
	}

	private static int spNumber(String sp) {
		return Integer.parseInt(sp.replaceAll("\\D", ""));
	}

	private static Client client(int id) {
		for (Client c : seed.clients) {
			if (c.clientId == id) {
				return c;
			}
		}
		return null;
	}

	private static Pkg pkg(int id) {
		for (Pkg p : seed.packages) {
			if (p.componentId == id) {
				return p;
			}
		}
		return null;
	}

	private static PackageInformation info(Pkg p) {
		PackageInformation pi = new PackageInformation();
		pi.setComponentId(p.componentId);
		pi.setComponentName(p.componentName);
		pi.setOsType(p.osType);
		return pi;
	}

	private static GenericResp error(int code, String message) {
		return new GenericResp().setErrorCode(code).setErrorMessage(message);
	}
}
