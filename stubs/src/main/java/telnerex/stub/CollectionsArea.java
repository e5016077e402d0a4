/* Part of the backend stand-in: the hypervisors (clients, their Virtual Server instance and VMs), their VM groups (subclients), backups, backup and validation jobs, and browsing of backed-up files (collections.json). */
package telnerex.stub;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.CloneSubClientRequest;
import telnerex.msgs.web.App.CloneSubClientResponse;
import telnerex.msgs.web.App.CreateSubClientRequest;
import telnerex.msgs.web.App.CreateSubClientResponse;
import telnerex.msgs.web.App.DeleteSubClientResponse;
import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetInstancePropertiesResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.ListOperationType;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.UpdateSubClientPropertiesRequest;
import telnerex.msgs.web.App.UpdateSubClientPropertiesResponse;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.msgs.web.EVGui.GetSnapShotEngineReq;
import telnerex.msgs.web.EVGui.GetSnapShotEngineResp;
import telnerex.msgs.web.EVGui.IdName;
import telnerex.msgs.web.EVGui.PreviewInventoryReq;
import telnerex.msgs.web.EVGui.VirtualGuestHost;
import telnerex.msgs.web.EVGui.VirtualGuestHostList;
import telnerex.msgs.web.JobManager.Job;
import telnerex.msgs.web.JobManager.JobListResp;
import telnerex.msgs.web.TMMsg.CreateTaskReq;
import telnerex.msgs.web.TMMsg.CreateTaskResp;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.msgs.web.TMMsg.VSASelectiveVMInfo;
import telnerex.msgs.web.VirtualServer.VMSubClientEntity;
import telnerex.msgs.web.VirtualServer.VSObjType;
import telnerex.msgs.web.databrowse.BrowseQuery;
import telnerex.msgs.web.databrowse.BrowseRequest;
import telnerex.msgs.web.databrowse.BrowseResponse;
import telnerex.msgs.web.databrowse.BrowseResponseList;
import telnerex.msgs.web.databrowse.BrowseResult;
import telnerex.msgs.web.databrowse.FilteredBrowseField;
import telnerex.msgs.web.databrowse.itemType;
import telnerex.web.core.net.XMLDecoder;
import telnerex.web.core.net.XMLEncoder;

class CollectionsArea {
	static class Vm {
		String name;
		String guid;
		String hostName;
	}

	static class Client {
		int clientId;
		String clientName;
		String displayName;
		InstanceInformation instance;
		List<Vm> vms;
		List<IdName> snapEngines;
	}

	static class VmFile {
		String path;
		long size;
	}

	static class Backup {
		int subclientId;
		int jobId;
		long time;
		List<String> vms;
	}

	static class JobRec {
		int jobId;
		int subclientId;
		float percentComplete;
		String status;
		TaskOperationType operationType;
	}

	static class Seed {
		List<Client> clients;
		Map<String, List<VmFile>> vmFiles;
		List<SubClientInfo> subclients;
		List<Backup> backups;
		List<JobRec> jobs;
		int nextSubclientId;
		int nextJobId;
	}

	private static Seed s;

	static void register(BackendStub stub) {
		s = stub.data().load("collections.json", Seed.class);
		stub.route("GET", "/Subclient/(\\d+)", req -> read(sc(req.group(1))));
		stub.route("GET", "/Subclient", req -> {
			GetSubClientPropertiesResponse resp = new GetSubClientPropertiesResponse();
			for (SubClientInfo sc : s.subclients) {
				if (String.valueOf(sc.getSubClientEntity().getClientId()).equals(req.query.get("clientId"))
						&& String.valueOf(sc.getSubClientEntity().getApplicationId()).equals(req.query.getOrDefault("applicationId", "106"))) {
					resp.getSubClientProperties().add(copy(sc));
				}
			}
			return resp;
		});
		stub.route("POST", "/Subclient/Content/Preview", req -> preview(req.message()));
		stub.route("POST", "/Subclient/(\\d+)", req -> update(sc(req.group(1)), req.message()));
		stub.route("POST", "/Subclient/(\\d+)/action/Clone", req -> clone(sc(req.group(1)), req.message()));
		stub.route("POST", "/Subclient", req -> create(req.message()));
		stub.route("PUT", "/Subclient/(\\d+)/Content", req -> {
			SubClientInfo sc = sc(req.group(1));
			GenericResp resp = new GenericResp();
			resp.setErrorCode(sc == null ? 2 : 0);
			if (sc == null) {
				resp.setErrorMessage("Subclient " + req.group(1) + " not found");
			} else {
				sc.setVmContent(req.message());
			}
			return resp;
		});
		stub.route("DELETE", "/Subclient/(\\d+)", req -> delete(sc(req.group(1))));
		stub.route("POST", "/CreateTask", req -> createTask(req.<CreateTaskReq>message().getTaskInfo()));
		stub.route("GET", "/Jobs", req -> {
			JobListResp resp = new JobListResp();
			for (String id : req.query.getOrDefault("jobIds", "").split(",")) {
				if (!id.isEmpty() && PushArea.jobs.containsKey(Integer.valueOf(id))) {
					resp.getJobs().add(PushArea.jobs.get(Integer.valueOf(id)));
				}
			}
			for (JobRec j : s.jobs) {
				if (String.valueOf(j.subclientId).equals(req.query.get("subclientId"))
						&& (!req.query.containsKey("jobFilter") || String.valueOf(j.operationType).equalsIgnoreCase(req.query.get("jobFilter")))) {
					resp.getJobs().clear();
					resp.getJobs().add(job(j));
				}
			}
			return resp;
		});
		stub.qoperation("EVGui_GetSnapShotEngineReq", req -> {
			GetSnapShotEngineResp resp = new GetSnapShotEngineResp();
			Client c = client(req.<GetSnapShotEngineReq>message().getSubClientInfo().getClientId());
			if (c != null) {
				resp.getSnapShotEngine().addAll(c.snapEngines);
			}
			return resp;
		});
		stub.route("POST", "/DoBrowse", req -> browse(req.message()));
		stub.route("GET", "/Client/(\\d+)", req -> {
			GetClientPropertiesResponse resp = new GetClientPropertiesResponse();
			Client c = client(Integer.valueOf(req.group(1)));
			if (c != null) {
				ClientInfo info = new ClientInfo();
				info.getClient().setDisplayName(c.displayName);
				info.getClient().getClientEntity().setClientId(c.clientId);
				info.getClient().getClientEntity().setClientName(c.clientName);
				resp.getClientProperties().add(info);
			}
			return resp;
		});
		stub.route("GET", "/Instance", req -> {
			GetInstancePropertiesResponse resp = new GetInstancePropertiesResponse();
			Client c = client(Integer.valueOf(req.query.get("clientId")));
			if (c != null && "106".equals(req.query.get("applicationId"))) {
				resp.getInstanceProperties().add(copy(c.instance));
			}
			return resp;
		});
	}

	private static synchronized SubClientInfo sc(Object id) {
		for (SubClientInfo sc : s.subclients) {
			if (String.valueOf(sc.getSubClientEntity().getSubclientId()).equals(String.valueOf(id))) {
				return sc;
			}
		}
		return null;
	}

	private static Client client(Integer id) {
		return s.clients.stream().filter(c -> id != null && c.clientId == id).findFirst().orElse(null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T message) {
		return (T) XMLDecoder.decode(XMLEncoder.encode(message), "telnerex.msgs.web.");
	}

	private static GetSubClientPropertiesResponse read(SubClientInfo sc) {
		GetSubClientPropertiesResponse resp = new GetSubClientPropertiesResponse();
		if (sc != null) {
			resp.getSubClientProperties().add(copy(sc));
		}
		return resp;
	}

	private static GenericEntityResponse result(long code, String error, Integer subclientId) {
		GenericEntityResponse r = new GenericEntityResponse();
		r.setErrorCode(code);
		r.setErrorString(error);
		r.setWarningCode(0);
		r.getEntity().setSubclientId(subclientId);
		return r;
	}

	/** Copies every field the request sets into the stored message: entities and lists whole, other nested messages field by field. */
	private static void merge(Object target, Object src) throws IllegalAccessException {
		for (Class<?> c = src.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				Object v = f.get(src);
				Object t = f.get(target);
				if (v == null || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				if (t == null || v instanceof List || v.getClass().isEnum() || v.getClass().getName().startsWith("java.")
						|| v.getClass().getSimpleName().endsWith("Entity")) {
					f.set(target, v);
				} else {
					merge(t, v);
				}
			}
		}
	}

	/** The content, filter and disk filter lists: ADD appends to the stored list, OVERWRITE replaces it. */
	private static void mergeLists(SubClientInfo target, SubClientInfo src) {
		if (src.getVmContentOperationType() == ListOperationType.ADD) {
			target.getVmContent().getChildren().addAll(src.getVmContent().getChildren());
			src.setVmContent(null);
		}
		if (src.getVmFilterOperationType() == ListOperationType.ADD) {
			target.getVmFilter().getChildren().addAll(src.getVmFilter().getChildren());
			src.setVmFilter(null);
		}
		if (src.getVmContentOperationType() == ListOperationType.OVERWRITE) {
			target.getVmContent().setChildren(src.getVmContent().getChildren());
		}
		if (src.getVmFilterOperationType() == ListOperationType.OVERWRITE) {
			target.getVmFilter().setChildren(src.getVmFilter().getChildren());
		}
		if (src.getVmDiskFilterOperationType() == ListOperationType.OVERWRITE) {
			target.getVmDiskFilter().setFilters(src.getVmDiskFilter().getFilters());
		}
		src.setVmContentOperationType(null);
		src.setVmFilterOperationType(null);
		src.setVmDiskFilterOperationType(null);
	}

	/** Why the VM group cannot be stored so, or null. */
	private static String refusal(SubClientInfo sc, SubClientInfo replaced) {
		String name = sc.getSubClientEntity().getSubclientName();
		for (SubClientInfo other : s.subclients) {
			if (other != replaced && other.getSubClientEntity().getClientId().equals(sc.getSubClientEntity().getClientId())
					&& other.getSubClientEntity().getSubclientName().equalsIgnoreCase(name)) {
				return "A VM group named " + name + " already exists";
			}
		}
		if (Boolean.TRUE.equals(sc.getCommonProperties().getIsSnapbackupEnabled())
				&& sc.getCommonProperties().getSnapCopyInfo().getSnapToTapeSelectedEngine().getSnapShotEngineId() == 0) {
			return "IntelliSnap needs a snap engine";
		}
		return null;
	}

	private static synchronized UpdateSubClientPropertiesResponse update(SubClientInfo sc, UpdateSubClientPropertiesRequest req)
			throws IllegalAccessException {
		UpdateSubClientPropertiesResponse resp = new UpdateSubClientPropertiesResponse();
		if (sc == null) {
			resp.getResponse().add(result(2, "Subclient not found", null));
			return resp;
		}
		SubClientInfo changed = copy(sc);
		SubClientInfo props = req.getSubClientProperties();
		props.setSubClientEntity(null);
		mergeLists(changed, props);
		merge(changed, props);
		if (req.getNewName() != null) {
			changed.getSubClientEntity().setSubclientName(req.getNewName());
		}
		String refusal = refusal(changed, sc);
		if (refusal == null) {
			s.subclients.set(s.subclients.indexOf(sc), changed);
		}
		resp.getResponse().add(result(refusal == null ? 0 : 3, refusal, sc.getSubClientEntity().getSubclientId()));
		return resp;
	}

	private static synchronized GenericEntityResponse add(SubClientInfo sc, SubClientInfo template, SubClientInfo props)
			throws IllegalAccessException {
		String name = props.getSubClientEntity().getSubclientName();
		props.setSubClientEntity(null);
		if (props.getPlanEntity().getPlanId() != null && props.getPlanEntity().getPlanId() == 0) {
			props.setPlanEntity(null);
		}
		mergeLists(sc, props);
		merge(sc, props);
		sc.getVsaSubclientProp().setVendorType(template.getVsaSubclientProp().getVendorType());
		sc.getSubClientEntity().setSubclientId(s.nextSubclientId);
		sc.getSubClientEntity().setSubclientName(name);
		String refusal = name == null || name.isEmpty() ? "A VM group needs a name" : refusal(sc, null);
		if (refusal != null) {
			return result(3, refusal, null);
		}
		s.subclients.add(sc);
		return result(0, null, s.nextSubclientId++);
	}

	private static CreateSubClientResponse create(CreateSubClientRequest req) throws IllegalAccessException {
		CreateSubClientResponse resp = new CreateSubClientResponse();
		SubClientInfo props = req.getSubClientProperties();
		SubClientInfo template = s.subclients.stream()
				.filter(sc -> sc.getSubClientEntity().getClientId().equals(props.getSubClientEntity().getClientId())).findFirst().orElse(null);
		if (template == null) {
			resp.setResponse(result(2, "Client " + props.getSubClientEntity().getClientId() + " has no Virtual Server instance", null));
			return resp;
		}
		SubClientInfo sc = new SubClientInfo();
		SubClientEntity e = copy(template.getSubClientEntity());
		sc.setSubClientEntity(e);
		resp.setResponse(add(sc, template, props));
		return resp;
	}

	private static CloneSubClientResponse clone(SubClientInfo template, CloneSubClientRequest req) throws IllegalAccessException {
		CloneSubClientResponse resp = new CloneSubClientResponse();
		if (template == null) {
			resp.setResponse(result(2, "Subclient not found", null));
			return resp;
		}
		SubClientInfo sc = copy(template);
		sc.getVmContent().getChildren().clear();
		resp.setResponse(add(sc, template, req.getSubClientProperties()));
		return resp;
	}

	private static synchronized DeleteSubClientResponse delete(SubClientInfo sc) {
		DeleteSubClientResponse resp = new DeleteSubClientResponse();
		if (sc == null) {
			resp.getResponse().add(result(2, "Subclient not found", null));
		} else if ("default".equalsIgnoreCase(sc.getSubClientEntity().getSubclientName())) {
			resp.getResponse().add(result(5, "The default VM group cannot be deleted", sc.getSubClientEntity().getSubclientId()));
		} else {
			s.subclients.remove(sc);
			s.backups.removeIf(b -> b.subclientId == sc.getSubClientEntity().getSubclientId());
			resp.getResponse().add(result(0, null, sc.getSubClientEntity().getSubclientId()));
		}
		return resp;
	}

	private static boolean matches(VMSubClientEntity rule, Vm vm) {
		if (!rule.getChildren().isEmpty()) {
			boolean all = !Boolean.FALSE.equals(rule.getAllOrAnyChildren());
			return all ? rule.getChildren().stream().allMatch(r -> matches(r, vm)) : rule.getChildren().stream().anyMatch(r -> matches(r, vm));
		}
		boolean hit;
		if (rule.getType() == VSObjType.VMName) {
			hit = vm.name.toLowerCase().matches(rule.getDisplayName().toLowerCase().replace(".", "\\.").replace("*", ".*").replace("?", "."));
		} else if (rule.getType() == VSObjType.HOST) {
			hit = vm.hostName.equalsIgnoreCase(rule.getDisplayName());
		} else {
			hit = vm.guid.equals(rule.getName()) || vm.name.equalsIgnoreCase(rule.getDisplayName());
		}
		return hit == !Boolean.FALSE.equals(rule.getEqualsOrNotEquals());
	}

	/** The client's VMs that some content rule selects and no filter rule excludes. */
	private static List<Vm> selected(Integer clientId, VMSubClientEntity content, VMSubClientEntity filters) {
		List<Vm> out = new ArrayList<>();
		Client c = client(clientId);
		for (Vm vm : c == null ? List.<Vm>of() : c.vms) {
			if (content.getChildren().stream().anyMatch(r -> matches(r, vm)) && filters.getChildren().stream().noneMatch(r -> matches(r, vm))) {
				out.add(vm);
			}
		}
		return out;
	}

	private static VirtualGuestHostList preview(PreviewInventoryReq req) {
		VirtualGuestHostList resp = new VirtualGuestHostList();
		for (Vm vm : selected(req.getAppId().getClientId(), req.getContentEntity(), req.getFilterEntity())) {
			VirtualGuestHost h = new VirtualGuestHost();
			h.setName(vm.name);
			h.setGuid(vm.guid);
			h.setHostName(vm.hostName);
			resp.getVmList().add(h);
		}
		return resp;
	}

	private static Job job(JobRec j) {
		Job job = new Job();
		job.getJobSummary().setJobId(j.jobId);
		job.getJobSummary().setPercentComplete(j.percentComplete);
		job.getJobSummary().setStatus(j.status);
		return job;
	}

	private static int startJob(int subclientId, TaskOperationType operationType) {
		JobRec j = new JobRec();
		j.jobId = s.nextJobId++;
		j.subclientId = subclientId;
		j.operationType = operationType;
		j.percentComplete = 100;
		j.status = "Completed";
		s.jobs.add(j);
		PushArea.jobs.put(j.jobId, job(j));
		return j.jobId;
	}

	/** A backup job of the VM group: its VMs (or those of the guid list) are backed up now. */
	private static int backup(SubClientInfo sc, List<VSASelectiveVMInfo> only) {
		Backup b = new Backup();
		b.subclientId = sc.getSubClientEntity().getSubclientId();
		b.jobId = startJob(b.subclientId, TaskOperationType.BACKUP);
		b.time = System.currentTimeMillis();
		b.vms = new ArrayList<>();
		for (Vm vm : selected(sc.getSubClientEntity().getClientId(), sc.getVmContent(), sc.getVmFilter())) {
			if (only.isEmpty() || only.stream().anyMatch(v -> vm.guid.equals(v.getVmGuid()))) {
				b.vms.add(vm.name);
			}
		}
		s.backups.add(b);
		return b.jobId;
	}

	private static synchronized Object createTask(TaskInfo task) {
		CreateTaskResp resp = new CreateTaskResp();
		SubTaskInfo st = task.getSubTasks().isEmpty() ? new SubTaskInfo() : task.getSubTasks().get(0);
		if (task.getTask().getTaskType() == TaskType.SCHEDULE) {
			// the task area keeps schedules; a validation schedule must name a VM group of this area
			Integer scId = st.getOptions().getAdminOpts().getVmProvisioningOption().getValidationEntity().getSubclientId();
			boolean unknown = st.getSubTask().getOperationType() == TaskOperationType.VIRTUAL_MACHINE_MANAGEMENT && sc(scId) == null;
			return unknown ? BackendStub.Reply.error(404, result(2, "Subclient " + scId + " not found", null)) : BackendStub.NEXT;
		}
		List<SubClientInfo> targets = new ArrayList<>();
		if (st.getSubTask().getOperationType() == TaskOperationType.BACKUP) {
			for (GenericEntity e : task.getAssociations()) {
				targets.add(sc(e.getSubclientId()));
			}
		} else if (st.getSubTask().getOperationType() == TaskOperationType.VIRTUAL_MACHINE_MANAGEMENT) {
			GenericEntity e = st.getOptions().getAdminOpts().getVmProvisioningOption().getValidationEntity();
			for (SubClientInfo sc : s.subclients) {
				boolean ofClient = e.get_type_() == EntityType.CLIENT_ENTITY && sc.getSubClientEntity().getClientId().equals(e.getClientId());
				if ((ofClient || sc.getSubClientEntity().getSubclientId().equals(e.getSubclientId()))
						&& s.backups.stream().anyMatch(b -> b.subclientId == sc.getSubClientEntity().getSubclientId())) {
					targets.add(sc);
				}
			}
		} else {
			return PushArea.startTask(task);
		}
		if (targets.isEmpty() || targets.contains(null)) {
			return BackendStub.Reply.error(400, "No VM group with a backup to run this task on");
		}
		for (SubClientInfo sc : targets) {
			resp.getJobIds().add(String.valueOf(st.getSubTask().getOperationType() == TaskOperationType.BACKUP
					? backup(sc, st.getOptions().getBackupOpts().getVsaBackupOptions().getSelectiveVMInfo())
					: startJob(sc.getSubClientEntity().getSubclientId(), st.getSubTask().getOperationType())));
		}
		return resp;
	}

	/**
	 * Lists what the VM group's backups hold under the path: with search queries every file (and with FILEFOLDER every
	 * folder) below it that matches them all, else its direct children. Each backup lists the items it holds.
	 */
	private static synchronized BrowseResponseList browse(BrowseRequest req) {
		BrowseResponseList list = new BrowseResponseList();
		BrowseResponse resp = new BrowseResponse();
		list.getBrowseResponses().add(resp);
		Integer scId = req.getEntity().getSubclientId();
		String prefix = req.getPath().endsWith("\\") ? req.getPath() : req.getPath() + "\\";
		boolean search = !req.getQueries().isEmpty();
		boolean any = false;
		for (Backup b : s.backups) {
			if (scId == null || b.subclientId != scId) {
				continue;
			}
			any = true;
			Map<String, BrowseResult> items = new LinkedHashMap<>();
			for (String vm : b.vms) {
				for (VmFile f : s.vmFiles.getOrDefault(vm, List.of())) {
					String full = "\\" + vm + "\\" + f.path;
					if (!full.toLowerCase().startsWith(prefix.toLowerCase())) {
						continue;
					}
					String rest = full.substring(prefix.length());
					Set<String> paths = new LinkedHashSet<>();
					if (!search) {
						int sep = rest.indexOf('\\');
						paths.add(sep < 0 ? full : prefix + rest.substring(0, sep));
					} else {
						paths.add(full);
						for (int i = rest.indexOf('\\'); i >= 0 && req.getFileOrFolder() == itemType.FILEFOLDER; i = rest.indexOf('\\', i + 1)) {
							paths.add(prefix + rest.substring(0, i));
						}
					}
					for (String p : paths) {
						if (!search || hit(p, req.getQueries())) {
							BrowseResult r = new BrowseResult();
							r.setPath(p);
							r.setName(p.substring(p.lastIndexOf('\\') + 1));
							r.setType(p.equals(full) ? itemType.FILE : itemType.FOLDER);
							r.setSize(p.equals(full) ? f.size : 0L);
							r.setModificationTime(b.time);
							items.putIfAbsent(p, r);
						}
					}
				}
			}
			resp.getBrowseResult().addAll(items.values());
		}
		if (!any) {
			resp.setErrorCode(2);
			resp.setErrorMessage("The VM group has no backup to browse");
		}
		resp.setTotalItemsFound(resp.getBrowseResult().size());
		return list;
	}

	private static boolean hit(String path, List<BrowseQuery> queries) {
		for (BrowseQuery q : queries) {
			String in = q.getField() == FilteredBrowseField.FileName ? path.substring(path.lastIndexOf('\\') + 1) : path;
			if (!in.toLowerCase().contains(q.getValue().toLowerCase())) {
				return false;
			}
		}
		return true;
	}
}
