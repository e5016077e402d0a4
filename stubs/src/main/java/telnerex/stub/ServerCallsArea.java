/* Part of the backend stand-in: inventory browses, ISO paths, templates, folders, laptop clients, snap plans and user settings (servercalls.json); servers from ServersArea. */
package telnerex.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import telnerex.msgs.web.Api.UpdateClientAssociationToSnapPlan;
import telnerex.msgs.web.App.AdditionalSetting;
import telnerex.msgs.web.App.ClientScope;
import telnerex.msgs.web.App.CreateFolderRequest;
import telnerex.msgs.web.App.GetAdditionalSettingsResp;
import telnerex.msgs.web.App.LapTopClientListReq;
import telnerex.msgs.web.App.LapTopClientLstResp;
import telnerex.msgs.web.App.ListOperationType;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.EVGui.BrowseInventory;
import telnerex.msgs.web.EVGui.GetBrowseInventoryReq;
import telnerex.msgs.web.EVGui.GetVirtualMachineDestinationsReq;
import telnerex.msgs.web.EVGui.VMInventoryInfo;
import telnerex.msgs.web.EVGui.VirtualGuestHost;
import telnerex.msgs.web.EVGui.VirtualGuestHostList;
import telnerex.msgs.web.EVGui.VirtualMachineDestination;
import telnerex.msgs.web.VirtualServer.VSObjType;

public class ServerCallsArea {
	static class Node {
		String name;
		VSObjType type;
		String strGUID = "";
		Boolean poweredOff;
		Boolean templateVM;
		Boolean toolsStatus;
		List<Node> inventoryInfo = new ArrayList<>();
		List<String> networks = new ArrayList<>();
		List<String> files = new ArrayList<>();
	}

	/** A hypervisor's inventory; user and password for the hosts the servers area holds no login for. */
	static class Inventory {
		String host;
		String user;
		String password;
		List<Node> tree = new ArrayList<>();
		List<Node> images = new ArrayList<>();
	}

	static class Laptop {
		int clientId;
		String clientName;
		String displayName;
		String hostName;
		String vmName;
		boolean vm;
	}

	static class Plan {
		int planId;
		List<Integer> clients = new ArrayList<>();
	}

	static class SnapArray {
		int arrayId;
		List<Plan> plans = new ArrayList<>();
	}

	static class Setting {
		int userId;
		String relativePath;
		String keyName;
		String value;
		String type;
	}

	static class Seed {
		List<Inventory> inventories;
		Map<Integer, List<String>> folders;
		List<Laptop> laptopClients;
		List<SnapArray> snapArrays;
		List<Setting> userSettings;
	}

	private static Seed seed;

	/** The clients the stand-in holds associated with a snap plan. */
	public static List<Integer> snapPlanClients(int arrayId, int planId) {
		return plan(arrayId, planId).clients;
	}

	static void register(BackendStub stub) {
		seed = stub.data().load("servercalls.json", Seed.class);
		stub.route("GET", "/VMBrowse", req -> {
			String server = req.query.get("server");
			Inventory inv = server == null ? inventory(ServersArea.server(Integer.parseInt(req.query.get("PseudoClientId")))) : inventory(server);
			if (inv == null) {
				return BackendStub.Reply.error(404, resp(2, "No virtualization server " + (server == null ? req.query.get("PseudoClientId") : server)));
			}
			if (server != null && !loginAccepted(inv, req.header("login"), req.header("password"))) {
				return BackendStub.Reply.error(403, resp(5, "Access denied to " + server + " for " + req.header("login")));
			}
			String sep = req.header("Delimiter2") == null ? ":" : req.header("Delimiter2");
			List<Node> level = inv.tree;
			for (String segment : req.query.get("inventoryPath").split(Pattern.quote("\\"))) {
				if (!segment.isEmpty()) {
					String[] part = segment.split(Pattern.quote(sep));
					Node n = level.stream().filter(c -> c.type.name().equals(part[0]) && part.length > 1 && c.name.equals(part[1])).findFirst().orElse(null);
					if (n == null) {
						return BackendStub.Reply.error(404, resp(2, "No inventory item " + segment));
					}
					level = n.inventoryInfo;
				}
			}
			return browse(level);
		});
		stub.route("GET", "/VMBrowse/(.+)", req -> {
			Inventory inv = inventory(ServersArea.server(Integer.parseInt(req.query.get("pseudoClientId"))));
			Node vm = inv == null ? null : all(inv.tree).stream().filter(v -> v.type == VSObjType.VM && v.strGUID.equals(req.group(1))).findFirst().orElse(null);
			if (vm == null) {
				return BackendStub.Reply.error(404, resp(2, "No virtual machine " + req.group(1)));
			}
			Node host = all(inv.tree).stream().filter(h -> h.type == VSObjType.HOST && all(h.inventoryInfo).contains(vm)).findFirst().orElse(null);
			VirtualGuestHostList out = new VirtualGuestHostList();
			VirtualGuestHost guest = new VirtualGuestHost();
			guest.setName(vm.name);
			guest.setGuid(vm.strGUID);
			guest.setHostName(host == null ? null : host.name);
			out.getVmList().add(guest);
			if (host != null && "true".equals(req.query.get("networks"))) {
				out.getNetworks().addAll(host.networks);
			}
			return out;
		});
		stub.qoperation("EVGui_GetVirtualMachineDestinationsReq", req -> {
			GetVirtualMachineDestinationsReq r = req.message();
			if (r.getBrowseDatastore() == null) {
				return BackendStub.NEXT;
			}
			Inventory inv = inventory(ServersArea.byInstance(r.getInstanceEntity().getInstanceId()));
			Node ds = inv == null ? null : all(inv.tree).stream()
					.filter(h -> h.type == VSObjType.HOST && h.name.equalsIgnoreCase(r.getBrowseHost())).flatMap(h -> h.inventoryInfo.stream())
					.filter(d -> d.type == VSObjType.DATASTORE && d.name.equals(r.getBrowseDatastore())).findFirst().orElse(null);
			if (ds == null) {
				return BackendStub.Reply.error(404, resp(2, "No datastore " + r.getBrowseDatastore() + " on " + r.getBrowseHost()));
			}
			String filter = r.getFilterSet() == null || r.getFilterSet().isEmpty() ? "*" : r.getFilterSet();
			Predicate<String> match = Pattern.compile(filter.replace(".", "\\.").replace("*", ".*").replace(";", "|"), Pattern.CASE_INSENSITIVE)
					.asMatchPredicate();
			VirtualMachineDestination out = new VirtualMachineDestination();
			for (String file : ds.files) {
				if (match.test(file.substring(file.lastIndexOf('/') + 1))) {
					VMInventoryInfo f = new VMInventoryInfo();
					f.setName("[" + ds.name + "] " + file);
					f.setStrGUID(ds.strGUID);
					out.getInventoryInfo().add(f);
				}
			}
			return out;
		});
		stub.qoperation("EVGui_GetBrowseInventoryReq", req -> {
			GetBrowseInventoryReq r = req.message();
			ServersArea.Server server = ServersArea.server(r.getAppId().getClientId());
			Inventory inv = inventory(server);
			if (inv == null || server.instanceId != r.getAppId().getInstanceId()) {
				return BackendStub.Reply.error(404, resp(2, "No instance " + r.getAppId().getInstanceId() + " of client " + r.getAppId().getClientId()));
			}
			Node at = new Node();
			if (r.getBrowsePath().startsWith("\\VMs\\")) {
				at = all(inv.tree).stream().filter(d -> d.type == VSObjType.DATACENTER && d.name.equals(r.getBrowsePath().substring(5))).findFirst().orElse(at);
			} else if (r.getBrowsePath().equals("\\Images")) {
				at.inventoryInfo = inv.images;
				VMInventoryInfo step = r.getInventoryInfo();
				while (at != null && step != null) {
					String name = step.getName();
					at = at.inventoryInfo.stream().filter(n -> n.name.equals(name)).findFirst().orElse(null);
					step = step.getInventoryInfo(false) == null || step.getInventoryInfo().isEmpty() ? null : step.getInventoryInfo().get(0);
				}
			}
			return browse(at == null ? List.of() : all(List.of(at)).stream().filter(n -> n.type == VSObjType.VM).collect(Collectors.toList()));
		});
		stub.route("POST", "/CreateFolder", req -> {
			CreateFolderRequest r = req.message();
			List<String> folders = seed.folders.computeIfAbsent(r.getClientEntity().getClientId(), k -> new ArrayList<>());
			String parent = r.getPath().substring(0, Math.max(0, r.getPath().lastIndexOf('/')));
			telnerex.msgs.web.App.GenericResp out = new telnerex.msgs.web.App.GenericResp();
			out.setErrorCode(folders.contains(r.getPath()) ? 1 : !parent.isEmpty() && !folders.contains(parent) ? 2 : 0);
			out.setErrorMessage(out.getErrorCode() == 1 ? "Folder " + r.getPath() + " already exists"
					: out.getErrorCode() == 2 ? "Folder " + parent + " does not exist" : null);
			if (out.getErrorCode() == 0) {
				folders.add(r.getPath());
			}
			return out;
		});
		stub.route("POST", "/LapTopClientList", req -> {
			LapTopClientListReq r = req.message();
			LapTopClientLstResp out = new LapTopClientLstResp();
			for (Laptop l : seed.laptopClients) {
				boolean named = l.clientName.equalsIgnoreCase(r.getClient().getClientName()) || l.vmName != null && l.vmName.equalsIgnoreCase(r.getClient().getVmName());
				if ((r.getScope() != ClientScope.SpecifiedClient || named) && (!l.vm || Boolean.TRUE.equals(r.getFilter().getGetVMs()))) {
					ClientEntity c = new ClientEntity();
					c.setClientId(l.clientId);
					c.setClientName(l.clientName);
					c.setDisplayName(l.displayName);
					c.setHostName(l.hostName);
					out.getLaptopClients().add(c);
				}
			}
			return out;
		});
		stub.route("POST", "/SnapArray", req -> {
			UpdateClientAssociationToSnapPlan r = req.message();
			Plan plan = plan(r.getArrayId(), r.getPlanId());
			if (plan == null) {
				return resp(2, "No snap plan " + r.getPlanId() + " on array " + r.getArrayId());
			}
			if (r.getOpType() == ListOperationType.OVERWRITE) {
				plan.clients.clear();
			}
			r.getClients().stream().map(ClientEntity::getClientId).filter(id -> !plan.clients.contains(id)).forEach(plan.clients::add);
			return resp(0, null);
		});
		stub.route("GET", "/User/(\\d+)/AdditionalSettings", req -> {
			GetAdditionalSettingsResp out = new GetAdditionalSettingsResp();
			for (Setting s : seed.userSettings) {
				if (s.userId == Integer.parseInt(req.group(1))) {
					AdditionalSetting a = new AdditionalSetting();
					a.setRelativePath(s.relativePath);
					a.setKeyName(s.keyName);
					a.setValue(s.value);
					a.setType(s.type);
					out.getAdditionalSettings().add(a);
				}
			}
			return out;
		});
	}

	/** The inventory of the server (pseudo client) the servers area holds. */
	private static Inventory inventory(ServersArea.Server server) {
		return server == null ? null : inventory(server.hostName);
	}

	private static Inventory inventory(String host) {
		return seed.inventories.stream().filter(i -> i.host.equalsIgnoreCase(host)).findFirst().orElse(null);
	}

	private static boolean loginAccepted(Inventory inv, String user, String password) {
		ServersArea.Account a = ServersArea.seed.hypervisors.stream().filter(h -> h.host.equalsIgnoreCase(inv.host)).findFirst().orElse(null);
		return a == null ? inv.user.equals(user) && inv.password.equals(password) : a.userName.equals(user) && a.password.equals(password);
	}

	private static Plan plan(int arrayId, int planId) {
		return seed.snapArrays.stream().filter(a -> a.arrayId == arrayId).flatMap(a -> a.plans.stream()).filter(p -> p.planId == planId)
				.findFirst().orElse(null);
	}

	/** The nodes and all their descendants, parents first. */
	private static List<Node> all(List<Node> nodes) {
		List<Node> out = new ArrayList<>();
		for (Node n : nodes) {
			out.add(n);
			out.addAll(all(n.inventoryInfo));
		}
		return out;
	}

	/** The nodes as one level of a browse reply (their children are browsed by their own path). */
	private static BrowseInventory browse(List<Node> nodes) {
		BrowseInventory out = new BrowseInventory();
		for (Node n : nodes) {
			VMInventoryInfo i = new VMInventoryInfo();
			i.setName(n.name);
			i.setType(n.type);
			i.setStrGUID(n.strGUID);
			i.setPoweredOff(n.poweredOff);
			i.setTemplateVM(n.templateVM);
			i.setToolsStatus(n.toolsStatus);
			out.getInventoryInfo().add(i);
		}
		return out;
	}

	private static GenericResp resp(int code, String message) {
		GenericResp r = new GenericResp();
		r.setErrorCode(code);
		r.setErrorMessage(message);
		return r;
	}
}
