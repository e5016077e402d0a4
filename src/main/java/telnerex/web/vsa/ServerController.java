/*
 * Serves HTTP handlers for virtual-server clients: their proxies, software push installs, updates,
 * uninstalls and install-update schedules. Most handlers pass request values to ServerService,
 * PushService or EntityService, often adding the notifyUserOnJobCompletion header as a flag. The
 * largest flow tracks proxy push installs in the client's custom attributes.
 * resubmitPushInstallJob, createServer and editProxyForHyperv start node installs through
 * pushInstallSoftwareDo and record them as comma-separated "jobId:node" entries in
 * PushInstallJobIds. getServerDetails polls those jobs, adds finished or registered nodes to the
 * instance's proxy list, keeps unresolved nodes in FailedProxiesForHyperV and per-node status JSON
 * in ProxyInfoForHyperV, then saves and refreshes the cached client.
 */
package telnerex.web.vsa;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnerex.cte.util.Base64;
import telnerex.msgs.web.App.AddProxyClientResponse;
import telnerex.msgs.web.App.AddSoftwarePackageResponse;
import telnerex.msgs.web.App.ClientCustomAttribute;
import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.ClientMonitoringOperation;
import telnerex.msgs.web.App.ClientType;
import telnerex.msgs.web.App.GenericResp;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.LapTopClientLstResp;
import telnerex.msgs.web.App.MemberServer;
import telnerex.msgs.web.App.OSType;
import telnerex.msgs.web.App.ProxyType;
import telnerex.msgs.web.App.SubClientInfo;
import telnerex.msgs.web.App.VSPseudoClientsResponse;
import telnerex.msgs.web.App.VirtualServerInstance;
import telnerex.msgs.web.CVInstallManager.CassandraVersion;
import telnerex.msgs.web.CVInstallManager.PackageInformation;
import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.MediaAgentEntity;
import telnerex.msgs.web.CvEntities.PackageEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.msgs.web.EVGui.GetFTPServicePackInfoResp;
import telnerex.msgs.web.EVGui.RoleInfo;
import telnerex.msgs.web.EVGui.VMBrowseReqType;
import telnerex.msgs.web.EVGui.VMHostInfo;
import telnerex.msgs.web.EVGui.VMInventoryInfo;
import telnerex.msgs.web.EVGui.VMSizeInfo;
import telnerex.msgs.web.EVGui.VirtualMachineDestination;
import telnerex.msgs.web.JobManager.Job;
import telnerex.msgs.web.TMMsg.GetClientsForPackage;
import telnerex.msgs.web.TMMsg.GetTaskListResp;
import telnerex.msgs.web.TMMsg.IdIdName;
import telnerex.msgs.web.TMMsg.InstallOSType;
import telnerex.msgs.web.TMMsg.InstallPackageListResp;
import telnerex.msgs.web.TMMsg.SubTaskInfo;
import telnerex.msgs.web.TMMsg.SubTaskType;
import telnerex.msgs.web.TMMsg.TaskInfo;
import telnerex.msgs.web.TMMsg.TaskOperationType;
import telnerex.msgs.web.TMMsg.TaskType;
import telnerex.msgs.web.TMMsg.UpdateOption;
import telnerex.web.core.CSInfo;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.CVUtil;
import telnerex.web.core.RequestMethod;
import telnerex.web.core.RequestUtil;
import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.ReqParamObject;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.net.CVGson;
import telnerex.web.core.net.ServerException;
import telnerex.web.core.net.ServerResponse;
import telnerex.web.entity.EntityService;
import telnerex.web.job.JobService;
import telnerex.web.model.PackageItem;
import telnerex.web.model.PushInstallDeviceInfo;
import telnerex.web.schedule.ScheduleController;
import telnerex.web.schedule.ScheduleConverterUtil;
import telnerex.web.schedule.model.Schedule;
import telnerex.web.schedule.model.ScheduleFreqType;
import telnerex.web.util.PackageUtil;
import telnerex.web.util.UtilService;
import telnerex.web.vsa.model.ClientCustomAttribs;
import telnerex.web.vsa.model.ClientCustomAttribsEnum;
import telnerex.web.vsa.model.ProxyEntity;
import telnerex.web.vsa.model.VMDestination;
import telnerex.web.vsa.model.VSAClient;
import telnerex.web.vsa.model.VSAServer;
import telnerex.web.vsa.model.VSASubclientInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MultiRequestHandler
public class ServerController {
	private static Logger logger = LoggerFactory
			.getLogger(ServerController.class);

	/**
	 * Returned unchanged, as plain text, by generateInstallPackageURL; it is static and not final,
	 * so it is one shared value for every request.
	 */
	private static String GEN_PACKAGE_URL = "https://cloud.vendor.example/webconsole/forms/?tab=0&workflowName=Custom%20Install%20Package%20Creation%20-%20v11";

	@Inject
	private EntityService entityService;

	@Inject
	ServerService serverService;

	@Inject
	PushService pushService;

	@Inject
	JobService jobService;

	/**
	 * Supplies the client id and host name that createServer sets as the placeholder default proxy
	 * and that getServerDetails later removes from an instance's proxy list.
	 */
	@Inject
	CSInfo csInfo;

	/**
	 * Read for the locale and the companyId, operatorCompanyId and notifyUserOnJobCompletion
	 * headers; the handlers take no extra header arguments for these.
	 */
	@Inject
	private HttpServletRequest httpRequest;

	@Inject
	CVUtil cvUtil;

	@Inject
	PackageUtil packageUtil;

	@Inject
	UtilService utilService;

	@Inject
	RequestUtil reqUtil;

	/**
	 * Turns a filled-in Schedule into the SubTaskInfo message that PushService stores.
	 */
	@Inject
	ScheduleConverterUtil scUtil;

	/**
	 * Starts a new push install of the "VSA" package on one node and returns its job id. It then
	 * rewrites the server's custom attributes so that node leaves FailedProxiesForHyperV and its
	 * PushInstallJobIds entry points at the new job, which is the value getServerDetails polls
	 * next. The push is started before the attribute edit, so the job exists even if the edit
	 * throws.
	 */
	@RequestHandlerMethod(url = "resubmitPushInstallJob.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer resubmitPushInstallJob(@ReqParam Integer serverId,
			@ReqParam String vsUserName, @ReqParam String vsPassword,
			@ReqParam String node) {
		ClientInfo clientInfo = entityService.getClientForId(serverId);
		// Calls the install handler directly with clientId 0, WINDOWS, no reboot and null plan,
		// group, credential and ssh values; vsPassword is passed still Base64-encoded because
		// pushInstallSoftwareDo does the decoding.
		Integer pushJobId = pushInstallSoftwareDo(0, node, vsUserName,
				vsPassword, "VSA", null, null, null, "WINDOWS", false, null,
				null, null, null, null, null, null, null);

		// Keyed by attribute type, so a later attribute of a type replaces an earlier one; the
		// whole map is written back as the new attribute list at the end.
		Map<Integer, ClientCustomAttribute> attrMap = new HashMap<Integer, ClientCustomAttribute>();
		List<ClientCustomAttribute> attrList = clientInfo
				.getPseudoClientInfo().getCustomAttributes();
		for (ClientCustomAttribute attr : attrList) {
			attrMap.put(attr.getClientCustomAttributeType(), attr);
		}

		if (attrMap.get(ClientCustomAttribsEnum.FailedProxiesForHyperV
				.getCcaType()) != null) {
			ClientCustomAttribute failedProxyAttr = attrMap
					.get(ClientCustomAttribsEnum.FailedProxiesForHyperV
							.getCcaType());

			String attributeValue = failedProxyAttr.getAttributeValue();
			if (StringUtils.isNotBlank(attributeValue)) {
				// Drops every exact, case-sensitive match of node. For example "h1,h2,h3" with
				// node h2 becomes "h1,h3". removeFailedProxy, by contrast, ignores case.
				String[] failedProxyList = attributeValue.split(",");
				StringBuilder newFailedProxyList = new StringBuilder();
				for (String failedProxy : failedProxyList) {
					if (!failedProxy.equals(node))
						newFailedProxyList.append(failedProxy).append(",");
				}

				String failedProxyStr = "";
				// Trims the trailing comma; when node was the only entry the value becomes an
				// empty string rather than the attribute being removed.
				if (newFailedProxyList.length() > 0)
					failedProxyStr = newFailedProxyList.substring(0,
							newFailedProxyList.length() - 1);
				// A fresh attribute of the same type carries the filtered value, so the object
				// from the client's list is not changed in place.
				failedProxyAttr = new ClientCustomAttribute();
				failedProxyAttr
						.setClientCustomAttributeType(ClientCustomAttribsEnum.FailedProxiesForHyperV
								.getCcaType());
				failedProxyAttr.setAttributeValue(failedProxyStr);
			}
			// When the stored value was blank, this re-puts the original attribute unchanged.
			attrMap.put(
					ClientCustomAttribsEnum.FailedProxiesForHyperV.getCcaType(),
					failedProxyAttr);
		}

		StringBuilder newJobIdList = new StringBuilder();
		if (attrMap.get(ClientCustomAttribsEnum.PushInstallJobIds.getCcaType()) != null
				&& StringUtils
						.isNotBlank(attrMap
								.get(ClientCustomAttribsEnum.PushInstallJobIds
										.getCcaType()).getAttributeValue())) {
			ClientCustomAttribute pushInstallJobs = attrMap
					.get(ClientCustomAttribsEnum.PushInstallJobIds
							.getCcaType());
			String attributeValue = pushInstallJobs.getAttributeValue();
			String[] jobIdNodeList = attributeValue.split(",");
			// Each entry must be "jobId:node", and an entry without a colon throws. Example:
			// "12:hostA,15:hostB" with hostB and new job 20 gives "12:hostA,20:hostB". An
			// existing entry for node is replaced; a node not yet listed (a failed node is
			// dropped from the list) is added at the end.
			boolean nodeListed = false;
			for (String jobIdNode : jobIdNodeList) {
				String[] arr = jobIdNode.split(":");
				String nodeName = arr[1];
				if (!nodeName.equals(node)) {
					newJobIdList.append(jobIdNode).append(",");
				} else {
					newJobIdList.append(pushJobId.toString()).append(":")
							.append(nodeName).append(",");
					nodeListed = true;
				}
			}
			if (!nodeListed) {
				newJobIdList.append(pushJobId.toString()).append(":").append(node)
						.append(",");
			}
		} else {
			// No usable previous list: the attribute starts with this node's entry alone.
			newJobIdList.append(pushJobId.toString()).append(":").append(node)
					.append(",");
		}
		ClientCustomAttribute pushInstallJobs = new ClientCustomAttribute();
		pushInstallJobs
				.setClientCustomAttributeType(ClientCustomAttribsEnum.PushInstallJobIds
						.getCcaType());
		// Trims the trailing comma. Both branches above append at least one entry, so the builder
		// is never empty here.
		pushInstallJobs.setAttributeValue(newJobIdList.substring(0,
				newJobIdList.length() - 1));
		attrMap.put(ClientCustomAttribsEnum.PushInstallJobIds.getCcaType(),
				pushInstallJobs);

		// Rebuilt from the map values, so attribute order follows HashMap iteration, not the
		// client's original order.
		attrList = new ArrayList<ClientCustomAttribute>(attrMap.values());
		serverService.editServerCustomAttributes(serverId, attrList);

		return pushJobId;
	}

	/**
	 * For a MICROSOFT vendor server, reconciles the push-install bookkeeping in the custom
	 * attributes with live job status before building the view. A null client or any other vendor
	 * is returned without changes. Steps: parse PushInstallJobIds and classify each job as
	 * completed, failed or running; keep only running entries; turn finished or failed nodes that
	 * are registered clients into proxies; keep unmatched failures; drop the csInfo placeholder
	 * proxy once real ones exist; store per-node status JSON; save, refresh and re-read.
	 */
	@RequestHandlerMethod(url = "serverDetails.do", requestMethod = RequestMethod.GET)
	@RespBody
	public VSAServer getServerDetails(@ReqParam Integer serverId) {
		ClientInfo clientInfo = entityService.getClientForId(serverId);
		// Once clientInfo is non-null, the chain assumes pseudo client info and its virtual server
		// instance info are both present.
		if (clientInfo != null
				&& clientInfo.getPseudoClientInfo()
						.getVirtualServerClientProperties()
						.getVirtualServerInstanceInfo().getVsInstanceType() == VSVendor.MICROSOFT) {

			List<ClientCustomAttribute> attrList = clientInfo
					.getPseudoClientInfo().getCustomAttributes();
			// -1 means no instance is known yet; both instance lookups below overwrite it only
			// from a matching subclient.
			int instanceId = -1;

			// Client id to client name of proxies to add. Its insertion order becomes the order of
			// the list sent to updateProxyForClient.
			Map<Integer, String> newProxyList = new LinkedHashMap<Integer, String>();
			boolean showOverlay = false;
			// Becomes true only when the placeholder default proxy remains, nothing is running and
			// no proxy was resolved.
			boolean noJobsOrallJobsFailed = false;
			Map<Integer, ClientCustomAttribute> attrMap = new HashMap<Integer, ClientCustomAttribute>();
			ClientCustomAttribute defaultProxyAttr = null;
			ClientCustomAttribute failedProxyAttr = null;
			ClientCustomAttribute proxyInfoAttr = null;
			// Per-node push status keyed by node name, stored as JSON in ProxyInfoForHyperV. It
			// starts empty so the put and remove calls below work when the attribute is absent.
			Map<String, HypervProxyInfo> proxiesInfo = new HashMap<String, HypervProxyInfo>();
			Gson gson = CVGson.buildGson();
			// The TypeToken keeps the generic Map type, so Gson builds HypervProxyInfo values
			// instead of plain maps.
			Type proxyInfoType = new TypeToken<Map<String, HypervProxyInfo>>() {
			}.getType();

			// attrMap holds the same objects as attrList, so setAttributeValue through attrMap
			// changes what the single editServerCustomAttributes call below saves.
			for (ClientCustomAttribute attr : attrList) {
				attrMap.put(attr.getClientCustomAttributeType(), attr);
			}

			if (attrMap
					.get(ClientCustomAttribsEnum.FailedProxiesForHyperV.getCcaType()) != null) {
				failedProxyAttr = attrMap
						.get(ClientCustomAttribsEnum.FailedProxiesForHyperV
								.getCcaType());
			}
			if (attrMap.get(ClientCustomAttribsEnum.ProxyInfoForHyperV
					.getCcaType()) != null) {
				proxyInfoAttr = attrMap
						.get(ClientCustomAttribsEnum.ProxyInfoForHyperV
								.getCcaType());
				if (proxyInfoAttr != null
						&& StringUtils.isNotBlank(proxyInfoAttr
								.getAttributeValue())) {
					// Replaces the empty map with the stored one, so statuses from earlier calls
					// stay until a job changes them.
					proxiesInfo = gson.fromJson(proxyInfoAttr.getAttributeValue(), proxyInfoType);
				}
			}

			Set<Integer> completedJobs = new HashSet<Integer>();
			Set<Integer> failedJobs = new HashSet<Integer>();
			Set<Integer> runningJobs = new HashSet<Integer>();
			Map<Integer, String> jobIdClientNameMap = new HashMap<Integer, String>();
			// Loaded at most once, and only when completed or failed jobs need matching against
			// registered host names.
			List<ClientEntity> proxyServers = null;
			if (attrMap.get(ClientCustomAttribsEnum.PushInstallJobIds
					.getCcaType()) != null
					&& StringUtils.isNotBlank(attrMap
							.get(ClientCustomAttribsEnum.PushInstallJobIds
									.getCcaType()).getAttributeValue())) {
				String pushJobIds = attrMap
						.get(ClientCustomAttribsEnum.PushInstallJobIds
								.getCcaType()).getAttributeValue();
				if (pushJobIds != null && !pushJobIds.equals("")) {
					Set<Integer> jobIds = new HashSet<Integer>();
					// Each entry is "jobId:node". For example "12:hostA,15:hostB" gives jobIds
					// {12,15} and the map {12→hostA, 15→hostB}. A non-numeric id throws
					// NumberFormatException, and if two entries share an id the later node name
					// wins.
					for (String clientJobId : pushJobIds.split(",")) {
						int jobId = Integer.parseInt(clientJobId.split(":")[0]);
						String clientName = clientJobId.split(":")[1];
						jobIds.add(jobId);
						jobIdClientNameMap.put(jobId, clientName);
					}

					// One lookup for all recorded ids instead of one call per job.
					List<Job> jobs = jobService
							.getJobsBasedOnJobIds(jobIds.toArray(new Integer[jobIds
									.size()]));

					Set<Integer> allJobIds = new HashSet<Integer>();
					// Starts as every requested id; ids the lookup returns are removed below, and
					// any left over count as failed.
					Set<Integer> missingJobIds = new HashSet<Integer>(jobIds);
					for (Job job : jobs) {
						String status = job.getJobSummary().getStatus();
						Float percentComplete = job.getJobSummary()
								.getPercentComplete();
						allJobIds.add(job.getJobSummary().getJobId());
						HypervProxyInfo proxyInfo = new HypervProxyInfo();
						proxyInfo.setJobId(job.getJobSummary().getJobId());
						String proxyName = jobIdClientNameMap.get(job
								.getJobSummary().getJobId());
						proxyInfo.setProxyName(proxyName);
						// Completed needs both 100 percent and status "Completed"; a "Completed"
						// job below 100 percent falls through to the running branch.
						if (percentComplete.floatValue() == 100
								&& "Completed".equalsIgnoreCase(status)) {
							completedJobs.add(job.getJobSummary().getJobId());
							// A finished node needs no status entry any more.
							if (proxiesInfo.containsKey(proxyName)) {
								proxiesInfo.remove(proxyName);
							}
						} else if ("Failed".equalsIgnoreCase(job
								.getJobSummary().getStatus())
								|| "Killed".equalsIgnoreCase(job
										.getJobSummary().getStatus())) {
							// "Failed" and "Killed" are treated alike: the pending reason and its
							// error code are kept for display under status "Failed".
							failedJobs.add(job.getJobSummary().getJobId());
							proxyInfo.setJpr(job.getJobSummary()
									.getPendingReason());
							proxyInfo.setErrorCode(job.getJobSummary()
									.getPendingReasonErrorCode());
							proxyInfo.setStatus("Failed");
							proxiesInfo.put(proxyName, proxyInfo);
						} else {
							// Any other status, including a "Completed" job under 100 percent,
							// counts as running and keeps its entry.
							proxyInfo.setStatus("Running");
							runningJobs.add(job.getJobSummary().getJobId());
							proxiesInfo.put(proxyName, proxyInfo);
						}
					}
					// Example: requested {12,15} with only job 12 returned leaves {15}, which
					// joins failedJobs. Such ids get no proxiesInfo entry because no job was
					// returned for them.
					missingJobIds.removeAll(allJobIds);
					if (!missingJobIds.isEmpty()) {
						failedJobs.addAll(missingJobIds);
					}
				}
			}

			// Rewrites PushInstallJobIds to hold only running entries; running {15} gives
			// "15:hostB", in HashSet order. With nothing running the value becomes empty, so
			// completed and failed entries are not polled on the next call.
			if (!runningJobs.isEmpty()
					&& attrMap.get(ClientCustomAttribsEnum.PushInstallJobIds
							.getCcaType()) != null) {
				StringBuilder pendingJobs = new StringBuilder();
				boolean isFirst = true;
				for (Integer jobId : runningJobs) {
					String name = jobIdClientNameMap.get(jobId);
					if (isFirst) {
						isFirst = false;
					} else {
						pendingJobs.append(",");
					}
					pendingJobs.append(jobId + ":" + name);
				}
				attrMap.get(
						ClientCustomAttribsEnum.PushInstallJobIds.getCcaType())
						.setAttributeValue(pendingJobs.toString());
			} else if (attrMap
					.get(ClientCustomAttribsEnum.PushInstallJobIds.getCcaType()) != null) {
				attrMap.get(
						ClientCustomAttribsEnum.PushInstallJobIds.getCcaType())
						.setAttributeValue("");
			}

			// Each completed node is matched to a registered proxy by case-insensitive host name
			// and queued for the instance's proxy list. A completed node with no matching
			// registered client is dropped without being recorded anywhere.
			if (!completedJobs.isEmpty()) {
				if (proxyServers == null) {
					proxyServers = getProxyServers();
				}
				for (Integer jobId : completedJobs) {
					String name = jobIdClientNameMap.get(jobId);
					for (ClientEntity proxy : proxyServers) {
						if (proxy.getHostName().toLowerCase()
								.equals(name.toLowerCase())) {
							newProxyList.put(proxy.getClientId(),
									proxy.getClientName());
						}
					}
				}
			}

			// Runs for new failures or for failures already recorded. A failed node that is now a
			// registered client (host name match, ignoring case) is added as a proxy instead; the
			// rest go into failedProxyStr.
			if (!failedJobs.isEmpty()
					|| (failedProxyAttr != null && StringUtils
							.isNotBlank(failedProxyAttr.getAttributeValue()))) {
				StringBuilder failedProxyStr = new StringBuilder();
				Map<String, ClientEntity> proxyServerNames = new HashMap<String, ClientEntity>();
				if (proxyServers == null) {
					proxyServers = getProxyServers();
				}
				// Keyed by lower-cased host name; when two proxies share a host name, the later
				// one in the list is kept.
				for (ClientEntity proxy : proxyServers) {
					proxyServerNames
							.put(proxy.getHostName().toLowerCase(), proxy);
				}
				if (!failedJobs.isEmpty()) {
					for (Integer jobId : failedJobs) {
						if (proxyServerNames.containsKey(jobIdClientNameMap
								.get(jobId).toLowerCase())) {
							ClientEntity clientEntity = proxyServerNames
									.get(jobIdClientNameMap.get(jobId)
											.toLowerCase());
							newProxyList.put(clientEntity.getClientId(),
									clientEntity.getClientName());
							// removing this failed proxy info from proxyInfo
							// custom attribute
							proxiesInfo.remove(jobIdClientNameMap.get(jobId));
						} else {
							// Unregistered failed nodes stay listed as failed and keep their
							// "Failed" status entry in proxiesInfo.
							failedProxyStr.append(jobIdClientNameMap.get(jobId))
									.append(",");
						}
					}
				}

				// Earlier recorded failures are checked again the same way, so a node that
				// registers later becomes a proxy on a later call. A node that is both newly
				// failed and already recorded appears twice in failedProxyStr; the display code
				// below dedups it through a set.
				if (failedProxyAttr != null
						&& StringUtils.isNotBlank(failedProxyAttr
								.getAttributeValue())) {
					String failedListInCustomAttr = failedProxyAttr
							.getAttributeValue();
					String[] arr = failedListInCustomAttr.split(",");
					for (String name : arr) {
						if (proxyServerNames.containsKey(name.toLowerCase())) {
							ClientEntity clientEntity = proxyServerNames
									.get(name.toLowerCase());
							newProxyList.put(clientEntity.getClientId(),
									clientEntity.getClientName());
						} else {
							failedProxyStr.append(name).append(",");
						}
					}

				}

				// Example: "hostC,hostD," is stored as "hostC,hostD". With no failures left but
				// something added as a proxy, an empty value clears the list. With neither,
				// failedProxyAttr keeps the original object, or null.
				if (failedProxyStr.length() > 0) {
					failedProxyAttr = new ClientCustomAttribute();
					failedProxyAttr
							.setClientCustomAttributeType(ClientCustomAttribsEnum.FailedProxiesForHyperV
									.getCcaType());
					failedProxyAttr.setAttributeValue(failedProxyStr
							.substring(0, failedProxyStr.length() - 1));
				} else if (!newProxyList.isEmpty()) {
					failedProxyAttr = new ClientCustomAttribute();
					failedProxyAttr
							.setClientCustomAttributeType(ClientCustomAttribsEnum.FailedProxiesForHyperV
									.getCcaType());
					failedProxyAttr.setAttributeValue("");
				}

				// Swaps the original attribute object in attrList for this one; when no original
				// existed, remove(null) finds nothing and the add alone takes effect.
				if (failedProxyAttr != null) {
					attrList.remove(attrMap.get(ClientCustomAttribsEnum.FailedProxiesForHyperV.getCcaType()));
					attrList.add(failedProxyAttr);
				}
			}

			// Set by any proxy-list or attribute write and triggers the cache refresh.
			boolean serverDirty = false;
			boolean isDefaultProxyPresent = false;

			if (attrMap
					.get(ClientCustomAttribsEnum.DefaultProxyForHyperV
							.getCcaType()) != null) {
				defaultProxyAttr = attrMap
						.get(ClientCustomAttribsEnum.DefaultProxyForHyperV
								.getCcaType());
				if (StringUtils
						.isNotBlank(defaultProxyAttr.getAttributeValue())) {
					isDefaultProxyPresent = true;
				}

				// The overlay is shown while the placeholder is still the only proxy source.
				if (isDefaultProxyPresent && newProxyList.isEmpty()) {
					showOverlay = true;
				}

				// With the placeholder blank, the CommServe client (csInfo.getCcId()) is taken out
				// of the instance's proxy list. The list is rewritten only if that client was
				// actually in it.
				// getSubclientsInfo puts "instanceId" only when at least one subclient matches;
				// with none, the instance is not known and its proxy list is left as it is.
				Object subclientInstanceId = isDefaultProxyPresent ? null
						: getSubclientsInfo(serverId, 106, null).get("instanceId");
				// The instance id is taken from the first subclient that matches application id
				// 106.
				if (subclientInstanceId != null) {
					instanceId = (Integer) subclientInstanceId;
					VirtualServerInstance vsi = serverService
							.getProxyForClient(instanceId);
					List<MemberServer> oldProxyList = vsi
							.getAssociatedClients().getMemberServers();
					List<IdIdName> proxyList = new ArrayList<IdIdName>();
					boolean isDirty = false;
					// Copies every member except the csInfo client into IdIdName form, with id2
					// always 0.
					for (MemberServer proxy : oldProxyList) {
						if (csInfo.getCcId().equals(
								proxy.getClient().getClientId())) {
							isDirty = true;
						} else {
							IdIdName proxyObj = new IdIdName();
							proxyObj.setId1(proxy.getClient().getClientId());
							proxyObj.setId2(0);
							proxyObj.setName(proxy.getClient().getClientName());
							proxyList.add(proxyObj);
						}
					}
					if (isDirty) {
						serverService.updateProxyForClient(instanceId,
								proxyList);
						serverDirty = true;
					}
				}
			}

			// Typical cases are every push job failing or no job ever being recorded while the
			// placeholder is still set.
			if (runningJobs.isEmpty() && newProxyList.isEmpty()
					&& isDefaultProxyPresent) {
				noJobsOrallJobsFailed = true;
			}

			// As above, a server with no matching subclient has no known instance to add proxies to.
			Object subclientInstanceId = newProxyList.isEmpty() ? null
					: getSubclientsInfo(serverId, 106, null).get("instanceId");
			// Reached only when at least one proxy was resolved above and the server has a
			// matching subclient.
			if (subclientInstanceId != null) {
				instanceId = (Integer) subclientInstanceId;
				VirtualServerInstance vsi = serverService
						.getProxyForClient(instanceId);
				List<MemberServer> oldProxyList = vsi.getAssociatedClients()
						.getMemberServers();
				Map<Integer, String> oldProxySet = new LinkedHashMap<Integer, String>();
				// Removes proxies already associated, so newProxyList keeps only new ones;
				// oldProxySet dedups the current members by client id.
				for (MemberServer oldProxy : oldProxyList) {
					newProxyList.remove(oldProxy.getClient().getClientId());
					oldProxySet.put(oldProxy.getClient().getClientId(),
							oldProxy.getClient().getClientName());
				}

				// Writes only when a new proxy remains or the current list held duplicate ids (set
				// smaller than list). Example: current [7,7] with new {9} becomes [9,7]: new
				// first, then existing, then the default proxy's id (text before ':' in "id:host")
				// is removed.
				if (newProxyList.size() > 0
						|| oldProxySet.size() != oldProxyList.size()) {
					for (Integer proxyId : oldProxySet.keySet()) {
						newProxyList.put(proxyId, oldProxySet.get(proxyId));
					}
					if (defaultProxyAttr != null
							&& StringUtils.isNotBlank(defaultProxyAttr
									.getAttributeValue())) {
						newProxyList.remove(Integer.valueOf(defaultProxyAttr
								.getAttributeValue().split(":")[0]));
					}
					// Clearing the placeholder here means the next call no longer removes the
					// csInfo client or shows the overlay; the cleared value is saved with attrList
					// below.
					if (defaultProxyAttr != null) {
						defaultProxyAttr.setAttributeValue("");
					}
					if (instanceId != -1) {
						List<IdIdName> proxyList = new ArrayList<IdIdName>();
						for (Integer id : newProxyList.keySet()) {
							IdIdName proxyObj = new IdIdName();
							proxyObj.setId1(id);
							proxyObj.setId2(0);
							proxyObj.setName(newProxyList.get(id));
							proxyList.add(proxyObj);
						}
						serverService.updateProxyForClient(instanceId,
								proxyList);
						serverDirty = true;
					}
				}

			}

			// Stored as JSON keyed by node name. When the map empties, an existing attribute is
			// set to "{}" rather than removed, and no new attribute is created.
			if (proxiesInfo != null && !proxiesInfo.isEmpty()) {
				if (proxyInfoAttr == null) {
					proxyInfoAttr = new ClientCustomAttribute();
					// Added to attrList before its value and type are set; the later setters act
					// on the same object, so the saved copy gets them.
					attrList.add(proxyInfoAttr);
				}
				proxyInfoAttr.setAttributeValue(gson.toJson(proxiesInfo,
						proxyInfoType));
				proxyInfoAttr
						.setClientCustomAttributeType(ClientCustomAttribsEnum.ProxyInfoForHyperV
								.getCcaType());
			} else if (proxyInfoAttr != null) {
				proxyInfoAttr.setAttributeValue(gson.toJson(
						new HashMap<String, HypervProxyInfo>(), proxyInfoType));
			}

			// Saved whenever the client has any attributes, even if nothing changed, which also
			// makes serverDirty true and forces the refresh.
			if (attrList != null && !attrList.isEmpty()) {
				serverService.editServerCustomAttributes(serverId, attrList);
				serverDirty = true;
			}

			if (serverDirty) {
				entityService.refreshClient(serverId);
			}

			// Re-read after the refresh so the view reflects the saved attributes and proxy list.
			clientInfo = entityService.getClientForId(serverId);
			VSAServer.Builder builder = new VSAServer.Builder()
					.withClientInfo(clientInfo).withShowOverlay(showOverlay);

			if (failedProxyAttr != null
					&& StringUtils.isNotBlank(failedProxyAttr
							.getAttributeValue())) {
				String failedProxies = failedProxyAttr.getAttributeValue();
				// Split and deduplicated for display; the resulting order follows HashSet
				// iteration.
				String[] arr = failedProxies.split(",");
				Set<String> failedProxyList = new HashSet<String>();
				for (String p : arr) {
					failedProxyList.add(p);
				}
				builder.withFailedProxies(new ArrayList<String>(failedProxyList));
				builder.withAllProxiesFailed(noJobsOrallJobsFailed);
			}

			if (proxiesInfo != null && !proxiesInfo.isEmpty()) {
				builder.withProxyInfo(proxiesInfo);
			}

			builder.withAllProxiesFailed(noJobsOrallJobsFailed);

			return builder.build();
		} else {
			// Other vendors and a missing client get the plain view, with no attribute or proxy
			// work.
			return new VSAServer.Builder().withClientInfo(clientInfo).build();
		}
	}

	/**
	 * Removes proxyName from the comma-separated FailedProxiesForHyperV value (ignoring case) and
	 * its key from the ProxyInfoForHyperV JSON map (exact match), then saves the whole list. A
	 * client with no attributes is not saved.
	 */
	@RequestHandlerMethod(url = "deleteFailedProxy.do", requestMethod = RequestMethod.POST)
	public void removeFailedProxy(@ReqParam String proxyName,
			@ReqParam Integer serverId) {
		ClientInfo clientInfo = entityService.getClientForId(serverId);
		List<ClientCustomAttribute> attrList = clientInfo
				.getPseudoClientInfo().getCustomAttributes();

		if (attrList != null && !attrList.isEmpty()) {
			for (ClientCustomAttribute attr : attrList) {
				if (attr.getClientCustomAttributeType() == ClientCustomAttribsEnum.FailedProxiesForHyperV
						.getCcaType()) {
					StringBuilder builder = new StringBuilder();
					// Example: "hostA,HOSTB" with proxyName "hostb" becomes "hostA"; an emptied
					// list becomes an empty string.
					String[] arr = attr.getAttributeValue().split(",");
					for (String hostName : arr) {
						if (!hostName.equalsIgnoreCase(proxyName)) {
							builder.append(hostName).append(",");
						}
					}
					if (builder.length() > 0) {
						attr.setAttributeValue(builder.substring(0,
								builder.length() - 1));
					} else {
						attr.setAttributeValue("");
					}
				}

				if (attr.getClientCustomAttributeType() == ClientCustomAttribsEnum.ProxyInfoForHyperV
						.getCcaType()) {
					String proxiesInfo = attr.getAttributeValue();
					if (StringUtils.isNoneBlank(proxiesInfo)) {
						Gson gson = CVGson.buildGson();
						Type proxyInfoType = new TypeToken<Map<String, HypervProxyInfo>>() {
						}.getType();
						Map<String, HypervProxyInfo> proxiesInfoMap = gson
								.fromJson(proxiesInfo, proxyInfoType);
						proxiesInfoMap.remove(proxyName);
						// An emptied map is stored as an empty string here, whereas
						// getServerDetails stores "{}" for the same state.
						if (proxiesInfoMap.isEmpty())
							attr.setAttributeValue("");
						else
							attr.setAttributeValue(gson.toJson(proxiesInfoMap,
									proxyInfoType));
					}
				}
			}
			serverService.editServerCustomAttributes(serverId, attrList);
		}
	}

	/**
	 * Lists servers for the caller's company, where the operatorCompanyId header takes precedence
	 * over companyId. appId is KUBERNETES only when instanceName equals that constant's name
	 * ignoring case, otherwise NONE. When vendor is given, only servers whose type matches it
	 * ignoring case are kept, and the result is sorted by lower-cased name.
	 */
	@RequestHandlerMethod(url = "servers.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<VSAClient> getServers(
			@ReqParam(required = false) String vendor,
			@ReqParam(required = false, defaultVal = "") String instanceName) {
		VSVendor appId = VSVendor.NONE;
		if (VSVendor.KUBERNETES.toString().equalsIgnoreCase(instanceName)) {
			appId = VSVendor.KUBERNETES;
		}

		String companyId = httpRequest.getHeader("operatorCompanyId");
		if (companyId == null)
			companyId = httpRequest.getHeader("companyId");
		List<VSAClient> servers = serverService.getServers(httpRequest.getLocale(), companyId, appId);
		Iterator<VSAClient> iter = servers.iterator();
		// The loop runs only when vendor is non-null; removing through the iterator avoids a
		// ConcurrentModificationException.
		while (vendor != null && iter.hasNext())
			if (!iter.next().getType().equalsIgnoreCase(vendor))
				iter.remove();

		// Sorts the returned list in place.
		Collections.sort(servers, new Comparator<VSAClient>() {
			public int compare(VSAClient v1, VSAClient v2) {
				return v1.getName().toLowerCase()
						.compareTo(v2.getName().toLowerCase());
			}
		});
		return servers;
	}

	@RequestHandlerMethod(url = "clientEntityDetails.do", requestMethod = RequestMethod.GET)
	@RespBody
	public ClientInfo getClientEntities() {

		return entityService.getClientForId(2);
	}

	/**
	 * Creates a server from hypvInfo. It starts one push install per comma-separated node and
	 * records them in PushInstallJobIds. With no proxy it falls back to the csInfo client, unless
	 * the vendor is AMAZON or VCLOUD and an admin instance id is set. It then creates the server,
	 * refreshes caches and reports whether subclients may be added now.
	 */
	@RequestHandlerMethod(url = "createServer.do", requestMethod = RequestMethod.POST)
	@RespBody
	public CreateServerResposne createServer(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.NON_MSG_JSON, required = true) HypervisorInfo hypvInfo) {

		// Set false when the placeholder proxy is used.
		boolean canAddSubClient = true;
		List<ClientCustomAttribs> customAttributeList = null;
		ClientCustomAttribs attribute = null;

		// add the push install job ids as custom attributes

		if (hypvInfo.getNodeList() != null
				&& !hypvInfo.getNodeList().equals("")) {
			customAttributeList = new ArrayList<ClientCustomAttribs>();
			attribute = new ClientCustomAttribs(
					ClientCustomAttribsEnum.PushInstallJobIds);

			String[] nodes = hypvInfo.getNodeList().split(",");
			StringBuilder attrValue = new StringBuilder();
			for (String node : nodes) {
				Integer pushJobId = pushInstallSoftwareDo(0, node,
						hypvInfo.getVsUserName(), hypvInfo.getVsPassword(),
						"VSA", null, null, null, "WINDOWS", false, null, null,
						hypvInfo.getCredEntity(), null, null, null, null, null);
				// Builds entries in the format getServerDetails parses; nodes "h1,h2" with jobs 30
				// and 31 give "30:h1,31:h2".
				if (attrValue.length() == 0)
					attrValue.append(pushJobId + ":" + node);
				else
					attrValue.append("," + pushJobId + ":" + node);

				logger.trace(
						"Push install job started for hostname : {} and JobId: {}",
						node, pushJobId);
			}
			attribute.setSelectedVal(attrValue.toString());
			// A node list such as "," splits into no nodes, leaving the value empty and the
			// attribute out.
			if (attrValue.length() > 0)
				customAttributeList.add(attribute);
		}

		// && binds tighter than ||, so this reads: (neither AMAZON nor VCLOUD, or no admin
		// instance id) and no proxy given.
		if ((!hypvInfo.getVendorType().equals(VSVendor.AMAZON.toString())
				&& !hypvInfo.getVendorType().equals(VSVendor.VCLOUD.toString())
				|| StringUtils.isEmpty(hypvInfo.getAdminInstanceId()))
				&& (hypvInfo.getProxy() == null || hypvInfo.getProxy()
						.equals(""))) {
			// no proxy given: associate the server with the CommServe as the
			// default proxy

			hypvInfo.setProxy(csInfo.getCcId() + ":"
					+ csInfo.getHostName());
			// The same "id:hostName" value is kept in DefaultProxyForHyperV so getServerDetails
			// can later find and remove this placeholder by its id.
			ClientCustomAttribs proxyCustomAttribute = new ClientCustomAttribs(
					ClientCustomAttribsEnum.DefaultProxyForHyperV);
			proxyCustomAttribute.setSelectedVal(csInfo.getCcId() + ":"
					+ csInfo.getHostName());
			if (customAttributeList == null) {
				customAttributeList = new ArrayList<ClientCustomAttribs>();
			}
			customAttributeList.add(proxyCustomAttribute);

			canAddSubClient = false;
		}
		String[] proxyList = null;
		// Each comma-separated part is passed on as given; an empty proxy string passes null.
		if (!StringUtils.isEmpty(hypvInfo.getProxy())) {
			proxyList = hypvInfo.getProxy().split(",");
		}

		Integer serverId = serverService.createServer(hypvInfo,
				customAttributeList, proxyList);
		logger.trace("Server Added. ServerId: {}", serverId);

		CreateServerResposne createServerResposne = new CreateServerResposne();
		createServerResposne.setServerId(serverId);
		createServerResposne.setCanAddSubClient(canAddSubClient);

		// App caches refresh only when app types are given; the VSA client cache always refreshes,
		// using only the companyId header.
		if (hypvInfo.getAppTypes() != null && hypvInfo.getAppTypes().size() > 0)
			entityService.refreshCAppsClients();
		entityService.refreshVSAClients(httpRequest
				.getHeader("companyId"));

		return createServerResposne;
	}

	@RequestHandlerMethod(url = "editServerVmWare.do", requestMethod = RequestMethod.POST)
	public void editServerVmWareCredentials(@ReqParam Integer serverId,
			@ReqParam String vsUserName, @ReqParam String vsCurrPassword,
			@ReqParam(required = false) String vsPassword,
			@ReqParam String oldHostName, @ReqParam String newHostName,
			@ReqParam(required = false) Integer instanceId) {
		serverService.editServerVMWare(serverId, vsUserName, vsCurrPassword,
				vsPassword, oldHostName, newHostName, instanceId);
	}

	@RequestHandlerMethod(url = "editServer.do", requestMethod = RequestMethod.POST)
	public void editServerCredentials(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) ApplicationProp appProperties,
			@ReqParam(required = false) String password,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON, required = false) List<GenericEntity> proxyList) {
		serverService.editServer(appProperties, password, proxyList);
	}

	@RequestHandlerMethod(url = "vsaClientList.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ClientEntity> getVsaClientList(
			@ReqParam(required = true) String vendorType) {
		GetClientsForPackage resp = serverService.getVsaClientList(vendorType);
		return resp.getClients();
	}

	@RequestHandlerMethod(url = "vsaTenantClientList.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ClientEntity> getVsaTenantClientsForAdmin(
			@ReqParam(required = true) Integer instanceId) {
		GetClientsForPackage resp = serverService
				.getVsaTenantClientsForAdmin(instanceId);
		return resp.getClients();
	}

	@RequestHandlerMethod(url = "dockInstallSoftware.do", requestMethod = RequestMethod.POST)
	@RespBody
	public void dockInstallSoftwareDo(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) ClientEntity dockInfo) {
		serverService.dockInstallSoftware(dockInfo);
	}

	/**
	 * Decodes the Base64 password and ssh key passphrase when they are non-empty. It maps
	 * comma-separated package codes to package information and parses the OS type and optional
	 * Cassandra version by enum name, then starts the push job and returns its id.
	 * resubmitPushInstallJob, createServer and editProxyForHyperv call it directly with code
	 * "VSA".
	 */
	@RequestHandlerMethod(url = "pushInstallSoftware.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer pushInstallSoftwareDo(
			@ReqParam(required = false) Integer clientId,
			@ReqParam(required = false) String hostname,
			@ReqParam(required = false) String vsUserName,
			@ReqParam(required = false) String vsPassword,
			@ReqParam String softwareInstallCodes,
			@ReqParam(required = false) Integer planId,
			@ReqParam(required = false) String unixGroup,
			@ReqParam(required = false) String db2LogPath,
			@ReqParam(required = false, defaultVal = "WINDOWS") String clientOsType,
			@ReqParam(required = false, defaultVal = "false") boolean requireReboot,
			@ReqParam(required = false) String sshPortNumber,
			@ReqParam(required = false) String cassVersion,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) CredentialEntity credential,
			@ReqParam(required = false) Integer clientGroupId,
			@ReqParam(required = false) String installDirectory,
			@ReqParam(required = false) String webserverInfo,
			@ReqParam(required = false) String sshKeyFileLocation,
			@ReqParam(required = false) String sshKeyPassphrase) {

		if (vsPassword != null && !vsPassword.isEmpty()) {
			vsPassword = Base64.decode(vsPassword);
		}

		if (sshKeyPassphrase != null && !sshKeyPassphrase.isEmpty()) {
			sshKeyPassphrase = Base64.decode(sshKeyPassphrase);
		}
		// valueOf throws IllegalArgumentException for a name that is not an exact InstallOSType
		// constant; case must match.
		InstallOSType osType = InstallOSType.valueOf(clientOsType);
		String[] softwaresToInstall = softwareInstallCodes.split(",");

		List<PackageInformation> packagesToInstall = packageUtil
				.getPackagesForCodes(softwaresToInstall);

		CassandraVersion cassandraVersion = null;
		// Any non-null value must name a CassandraVersion constant; an empty string also throws.
		if (cassVersion != null) {
			cassandraVersion = CassandraVersion.valueOf(cassVersion);
		}

		// Boolean.parseBoolean gives false for a missing header and for any value other than
		// "true" in any case.
		return pushService.pushInstallSoftware(clientId, hostname, vsUserName,
				vsPassword, packagesToInstall, planId, osType, unixGroup,
				db2LogPath, requireReboot, sshPortNumber, cassandraVersion,
				credential, clientGroupId, installDirectory, webserverInfo,
				sshKeyFileLocation, sshKeyPassphrase, Boolean
						.parseBoolean(httpRequest
								.getHeader("notifyUserOnJobCompletion")));
	}

	@RequestHandlerMethod(url = "downloadSoftware.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer downloadSoftwareDo(
			@ReqParam(required = false) Integer clientId,
			@ReqParam(required = false) Integer downloadOption,
			@ReqParam(required = false) String selectedServicePack,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) SubTaskInfo subTaskInfo) {
		return pushService.runDownloadSoftware(
				clientId,
				downloadOption,
				selectedServicePack,
				subTaskInfo,
				Boolean.parseBoolean(httpRequest
						.getHeader("notifyUserOnJobCompletion")));
	}

	@RequestHandlerMethod(url = "saveDownloadSoftwareSchedule.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer saveDownloadSoftwareScheduleDo(
			@ReqParam(required = false) Integer clientId,
			@ReqParam(required = false) Integer downloadOption,
			@ReqParam(required = false) String selectedServicePack,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) TaskInfo taskInfo) {
		return pushService.saveDownloadSoftwareSchedule(clientId,
				downloadOption, selectedServicePack, taskInfo);
	}

	@RequestHandlerMethod(url = "servicePackList.do", requestMethod = RequestMethod.GET)
	@RespBody
	public GetFTPServicePackInfoResp servicePackInfoDo() {
		return pushService.getServicePackInfo();
	}

	@RequestHandlerMethod(url = "downloadSoftwareSchedule.do", requestMethod = RequestMethod.GET)
	@RespBody
	public TaskInfo downloadSoftwareScheduleDo() {
		return pushService.getDownloadSoftwareSchedule();
	}

	/**
	 * Overloads the install handler by parameter list; this one pushes updates to a client or
	 * client group named by entityType.
	 */
	@RequestHandlerMethod(url = "updateSoftware.do", requestMethod = RequestMethod.GET)
	@RespBody
	public Integer pushInstallSoftwareDo(@ReqParam Integer clientOrGroupId,
			@ReqParam String entityType,
			@ReqParam(required = false, defaultVal = "false") Boolean requireReboot,
			@ReqParam(required = false, defaultVal = "false") Boolean runDatabaseMaintenance) {
		return pushService.pushUpdates(
				clientOrGroupId,
				entityType,
				requireReboot,
				runDatabaseMaintenance,
				Boolean.parseBoolean(httpRequest
						.getHeader("notifyUserOnJobCompletion")));
	}

	@RequestHandlerMethod(url = "updateSoftwareOnClientOrClientGroupList.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer pushUpdateSoftwareOnClientOrClientGroupList(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) List<Integer> clientIdList,
			@ReqParam String entityType,
			@ReqParam(required = false, defaultVal = "false") Boolean requireReboot,
			@ReqParam(required = false, defaultVal = "false") Boolean runDatabaseMaintenance) {
		return pushService.pushUpdateSoftwareOnClientOrClientGroupList(
				clientIdList,
				entityType,
				requireReboot,
				runDatabaseMaintenance,
				Boolean.parseBoolean(httpRequest
						.getHeader("notifyUserOnJobCompletion")));
	}

	@RequestHandlerMethod(url = "upgradeSoftware.do", requestMethod = RequestMethod.GET)
	@RespBody
	public Integer pushUpgradeSoftwareDo(
			@ReqParam Integer clientOrGroupId,
			@ReqParam String entityType,
			@ReqParam(required = false, defaultVal = "false") Boolean requireReboot) {
		return pushService
				.pushUpgrade(
						clientOrGroupId,
						entityType,
						requireReboot,
						Boolean.parseBoolean(httpRequest
								.getHeader("notifyUserOnJobCompletion")));
	}

	/**
	 * Credentials are used only when username and password are both non-empty, and then the
	 * password is Base64-decoded; otherwise repair runs with null credentials even if one was
	 * given.
	 */
	@RequestHandlerMethod(url = "repairSoftware.do", requestMethod = RequestMethod.GET)
	@RespBody
	public Integer pushRepairSoftwareDo(@ReqParam Integer clientOrGroupId,
			@ReqParam String entityType,
			@ReqParam(required = false, defaultVal = "false") Boolean requireReboot,
			@ReqParam(required = false) String username,
			@ReqParam(required = false) String password) {

		Boolean notifyUserOnJobCompletion = Boolean.parseBoolean(httpRequest
				.getHeader("notifyUserOnJobCompletion"));
		if (username != null && !username.isEmpty() && password != null
				&& !password.isEmpty()) {
			password = Base64.decode(password);
			return pushService.repairSoftware(clientOrGroupId, entityType,
					requireReboot, username, password,
					notifyUserOnJobCompletion);
		}
		return pushService.repairSoftware(clientOrGroupId, entityType,
				requireReboot, null, null, notifyUserOnJobCompletion);
	}

	@RequestHandlerMethod(url = "installLaptop.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer pushInstallOnLaptops(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) PushInstallDeviceInfo pushInstallInfo) {
		return pushService.pushInstallForLaptops(pushInstallInfo);
	}

	/**
	 * Refreshes the client, one subclient and the client's subclients for application id 106, the
	 * same id getServerDetails uses for its lookup.
	 */
	@RequestHandlerMethod(url = "refreshCache.do", requestMethod = RequestMethod.POST)
	public void refreshCache(@ReqParam Integer serverId,
                             @ReqParam Integer subclientId) {
		entityService.refreshClient(serverId);
		entityService.refreshSubclient(subclientId);
		entityService.refreshSubclientsPerClient(serverId,
				106);
	}

	/**
	 * Deletes first, then refreshes the client, its subclients for application 106 and the
	 * company's VSA client list, in that order.
	 */
	@RequestHandlerMethod(url = "deleteServer.do", requestMethod = RequestMethod.POST)
	public void deleteServer(@ReqParam Integer serverId,
                             @ReqParam String serverName) {
		serverService.deleteServer(serverId, serverName);
		entityService.refreshClient(serverId);
		entityService.refreshSubclientsPerClient(serverId,
				106);
		entityService.refreshVSAClients(httpRequest
				.getHeader("companyId"));
	}

	@RequestHandlerMethod(url = "editProxy.do", requestMethod = RequestMethod.POST)
	@RespBody
	public VirtualServerInstance editProxy(
			@ReqParam Integer instanceId,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) List<IdIdName> proxyList) {
		return serverService.updateProxyForClient(instanceId, proxyList);
	}

	/**
	 * Replaces the instance's proxies when proxyList is non-empty, then starts a push install per
	 * node and stores their "jobId:node" entries. Unlike resubmitPushInstallJob, the new value
	 * replaces any PushInstallJobIds entries already stored instead of merging with them.
	 */
	@RequestHandlerMethod(url = "editProxyForHyperv.do", requestMethod = RequestMethod.POST)
	public void editProxyForHyperv(@ReqParam Integer clientId,
			@ReqParam Integer instanceId,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) @ReqParam List<IdIdName> proxyList,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) @ReqParam List<String> nodes,
			@ReqParam(required = false) String vsUserName,
			@ReqParam(required = false) String vsPassword) {
		if (!proxyList.isEmpty()) {
			serverService.updateProxyForClient(instanceId, proxyList);
		}
		if (!nodes.isEmpty()) {
			ClientInfo clientInfo = entityService.getClientForId(clientId);
			if (!nodes.isEmpty()) {
				StringBuilder attrValue = new StringBuilder();
				for (String node : nodes) {
					// vsPassword goes through still encoded; the install handler decodes it. No
					// credential entity is passed.
					Integer pushJobId = pushInstallSoftwareDo(0, node,
							vsUserName, vsPassword, "VSA", null, null, null,
							"WINDOWS", false, null, null, null, null, null,
							null, null, null);
					if (attrValue.length() == 0)
						attrValue.append(pushJobId + ":" + node);
					else
						attrValue.append("," + pushJobId + ":" + node);

					logger.trace(
							"Push install job started for hostname : {} and JobId: {}",
							node, pushJobId);
				}
				List<ClientCustomAttribute> customAttributes = clientInfo
						.getPseudoClientInfo().getCustomAttributes();
				ClientCustomAttribute pushInstallJobIdAttr = null;
				// Uses the first attribute of that type; when none exists, a new one is appended
				// to the same list that is saved.
				for (ClientCustomAttribute clientCustomAttribute : customAttributes) {
					if (clientCustomAttribute.getClientCustomAttributeType() == ClientCustomAttribsEnum.PushInstallJobIds
							.getCcaType()) {
						pushInstallJobIdAttr = clientCustomAttribute;
						break;
					}
				}
				if (pushInstallJobIdAttr == null) {
					pushInstallJobIdAttr = new ClientCustomAttribute();
					pushInstallJobIdAttr
							.setClientCustomAttributeType(ClientCustomAttribsEnum.PushInstallJobIds
									.getCcaType());
					customAttributes.add(pushInstallJobIdAttr);
				}
				pushInstallJobIdAttr.setAttributeValue(attrValue.toString());
				serverService.editServerCustomAttributes(clientId,
						customAttributes);
			}
		}
	}

	@RequestHandlerMethod(url = "proxy.do", requestMethod = RequestMethod.GET)
	@RespBody
	public VirtualServerInstance getProxy(@ReqParam Integer instanceId) {
		return serverService.getProxyForClient(instanceId);
	}

	/**
	 * Sorted by client name ignoring case, in place on the list the service returned.
	 */
	@RequestHandlerMethod(url = "proxyServers.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ClientEntity> getProxyServers(
			@ReqParam(required = false) String vendor,
			@ReqParam(required = false, defaultVal = "") String platform,
			@ReqParam(required = false, defaultVal = "") String packageList) {
		List<ClientEntity> proxyServers = serverService.getProxyServersList(
				vendor, platform, packageList);
		Collections.sort(proxyServers, new Comparator<ClientEntity>() {
			public int compare(ClientEntity c1, ClientEntity c2) {
				return c1.getClientName().compareToIgnoreCase(c2.getClientName());
			}
		});
		return proxyServers;
	}

	/**
	 * Unfiltered variant, used internally for host-name matching against discovered or pushed
	 * nodes.
	 */
	private List<ClientEntity> getProxyServers() {
		return getProxyServers("", "", "");
	}
	
	/**
	 * Null names sort first and two nulls compare equal; other names compare ignoring case.
	 */
	private void sortProxyEntityList(List<ProxyEntity> entities) {
		Collections.sort(entities, new Comparator<ProxyEntity>() {
			public int compare(ProxyEntity c1, ProxyEntity c2) {				
				if(c1.getName() == null)
					return c2.getName() == null ? 0 : -1;
				
				if(c2.getName() == null)
					return 1;
				
				return c1.getName().compareToIgnoreCase(c2.getName());
			}
		});
	}

	@RequestHandlerMethod(url = "proxyServersAndGroups.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ProxyEntity> getProxyServersAndGroups(
			@ReqParam(required = false) String vendor,
			@ReqParam(required = false, defaultVal = "") String platform) {
		List<ProxyEntity> proxyServers = serverService.getProxyServersAndGroupsList(vendor, platform);
		sortProxyEntityList(proxyServers);
		return proxyServers;
	}

	@RequestHandlerMethod(url = "getNodesAndGroupsByClientId.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ProxyEntity> getNodesAndGroupsByClientId(
			@ReqParam Integer clientId,
			@ReqParam(required = false) String hostName,
			@ReqParam(required = false, defaultVal = "0") int proxyId) {
		// Discovered nodes are first matched against registered clients, then wrapped as
		// ProxyEntity and sorted.
		List<ClientEntity> nodes = populateClientIdForNodes(serverService
				.getDiscoveredNodesWithClientId(clientId, hostName, proxyId));
		List<ProxyEntity> proxyServers = new ArrayList<ProxyEntity>();
		for(ClientEntity client: nodes){
			proxyServers.add(new ProxyEntity(client));
		}
		sortProxyEntityList(proxyServers);
		return proxyServers;
	}

	@RequestHandlerMethod(url = "serverCachedDevices.do", requestMethod = RequestMethod.GET)
	@RespBody
	public LapTopClientLstResp serverCachedDevices(@ReqParam String url) {
		logger.trace("serverCachedDevices:for url: {}", url);
		return serverService.getServerCachedDevices(url);
	}

	@RequestHandlerMethod(url = "serverCachedClients.do", requestMethod = RequestMethod.GET)
	@RespBody
	public GetClientPropertiesResponse serverCachedClients(@ReqParam String url) {
		logger.trace("serverCachedClients:for url: {}", url);
		return serverService.getServerCachedClients(url);
	}

	/**
	 * Converts the cached pseudo clients to VSAClient with the request locale and returns them
	 * under "vsaClients" next to "filterQueryCount".
	 */
	@RequestHandlerMethod(url = "serverCachedVSAClients.do", requestMethod = RequestMethod.GET)
	@RespBody
	public Map<String, Object> serverCachedVSAClients(@ReqParam String url) {
		logger.trace("serverCachedVSAClients:for url: {}", url);
		VSPseudoClientsResponse vsPseudoClientsResponse = serverService
				.getServerCachedVSPseudoClients(url);
		List<VSAClient> vsaClients = serverService
				.createVSAClientsList(vsPseudoClientsResponse
						.getVSPseudoClientsList(), httpRequest.getLocale(),
						true);

		Map<String, Object> VSAClientsInfo = new HashMap<String, Object>();
		VSAClientsInfo.put("filterQueryCount",
				vsPseudoClientsResponse.getFilterQueryCount());
		VSAClientsInfo.put("vsaClients", vsaClients);

		return VSAClientsInfo;
	}

	/**
	 * With a url, subclients come from the cached response (with overview and filterQueryCount)
	 * and all are kept. Without one, they come from the entity service and only those whose
	 * application id equals appId and whose vendor is supported are kept. instanceId, instanceName
	 * and subclients are put only when one remains, taken from the first kept subclient.
	 */
	@RequestHandlerMethod(url = "subclients.do", requestMethod = RequestMethod.GET)
	@RespBody
	public Map<String, Object> getSubclientsInfo(@ReqParam Integer serverId,
			@ReqParam Integer appId,
			@ReqParam(required = false, defaultVal = "") String url) {

		logger.trace("Fetching subclients for {}", serverId);

		List<SubClientInfo> subclientList = null;
		Map<String, Object> subclientInfo = new HashMap<String, Object>();

		if (url != null && !url.isEmpty()) {
			GetSubClientPropertiesResponse response = serverService
					.getServerCachedSubclients(url);
			subclientList = response.getSubClientProperties();
			subclientInfo.put("overview", response.getOverview());
			subclientInfo.put("filterQueryCount",
					response.getFilterQueryCount());
		} else {
			subclientList = entityService.getSubclientsForClient(serverId,
					appId);
		}

		List<VSASubclientInfo> subclients = new ArrayList<VSASubclientInfo>();

		if (!subclientList.isEmpty()) {
			for (SubClientInfo sc : subclientList) {
				// A missing vendor type is set on the subclient object itself, before the support
				// check reads it.
				if (sc.getVsaSubclientProp().getVendorType() == null) {
					// a missing vendor type defaults to NONE
					sc.getVsaSubclientProp().setVendorType(VSVendor.NONE);
				}
				if ((url != null && !url.isEmpty())
						|| (sc.getSubClientEntity().getApplicationId() == appId
								&& serverService.isSupportedVendor(sc.getVsaSubclientProp().getVendorType())))
					subclients.add(new VSASubclientInfo.Builder().withSc(sc)
							.build());
			}
		}
		if (subclients != null && !subclients.isEmpty()) {
			VSASubclientInfo sc = subclients.get(0);
			SubClientEntity scEntity = sc.getSc().getSubClientEntity();
			Integer instanceId = scEntity.getInstanceId();
			String instanceName = scEntity.getInstanceName();
			subclientInfo.put("instanceId", instanceId);
			subclientInfo.put("instanceName", instanceName);
			subclientInfo.put("subclients", subclients);
		}

		return subclientInfo;
	}

	@RequestHandlerMethod(url = "discoverNodes.do", requestMethod = RequestMethod.POST)
	@RespBody
	public List<ClientEntity> getDiscoveredNodes(@ReqParam String hostName,
			@ReqParam(required = false) String vsUserName,
			@ReqParam(required = false) String vsPassword,
			@ReqParam(required = true, defaultVal = "0") int proxyId,
			@ReqParam(required = false) String credentialId) {
		return populateClientIdForNodes(serverService.getDiscoveredNodes(
				hostName, vsUserName, vsPassword, proxyId, credentialId));
	}

	@RequestHandlerMethod(url = "discoverNodesByClientId.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ClientEntity> getDiscoverNodesForClient(
			@ReqParam Integer clientId,
			@ReqParam(required = false) String hostName) {
		return populateClientIdForNodes(serverService
				.getDiscoveredNodesWithClientId(clientId, hostName, 0));
	}

	@RequestHandlerMethod(url = "changeServerName.do", requestMethod = RequestMethod.POST)
	public void handleChangeServerName(@ReqParam int id, @ReqParam String name) {
		entityService.changeServerName(id, name);
	}

	/**
	 * Turns each discovered host into a ClientEntity: client name is the host's server name and
	 * host name its DNS name. clientId and displayName come from a registered proxy whose host or
	 * client name equals either, ignoring case; otherwise they stay 0 and null. Every proxy is
	 * scanned, so with several matches the last one wins.
	 */
	private List<ClientEntity> populateClientIdForNodes(List<VMHostInfo> nodes) {

		// Fetched once for the whole node list.
		List<ClientEntity> proxies = getProxyServers();
		List<ClientEntity> nodeList = new ArrayList<ClientEntity>();

		for (VMHostInfo hostInfo : nodes) {
			int serverId = 0;
			String displayName = null;
			for (ClientEntity proxy : proxies) {
				if (hostInfo.getDnsHostName().equalsIgnoreCase(
						proxy.getHostName())
						|| hostInfo.getDnsHostName().equalsIgnoreCase(
								proxy.getClientName())
						|| hostInfo.getEsxServerName().equalsIgnoreCase(
								proxy.getHostName())
						|| hostInfo.getEsxServerName().equalsIgnoreCase(
								proxy.getClientName())) {
					serverId = proxy.getClientId();
					displayName = proxy.getClientName();
				}
			}

			ClientEntity node = new ClientEntity();
			node.setClientId(serverId);
			node.setClientName(hostInfo.getEsxServerName());
			node.setHostName(hostInfo.getDnsHostName());
			node.setDisplayName(displayName);
			nodeList.add(node);
		}

		return nodeList;
	}

	@RequestHandlerMethod(url = "editServerGroups.do", requestMethod = RequestMethod.POST)
	@RespBody
	public void editServerGroupsList(@ReqParam Integer id,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) List<ClientGroupEntity> clientGroups) {
		entityService.editServerGroupsList(id, clientGroups);
	}

	/**
	 * Defaults to Edge and WINDOWS; a non-empty proxyType or clientType must name an enum constant
	 * exactly or valueOf throws. A non-zero error code is thrown as a ServerException carrying the
	 * service's error string.
	 */
	@RequestHandlerMethod(url = "addProxyClient.do", requestMethod = RequestMethod.POST)
	@RespBody
	public AddProxyClientResponse addProxyClient(
			@ReqParam String clientName,
			@ReqParam String hostName,
			HttpServletRequest request,
			@ReqParam(required = false) String proxyType,
			@ReqParam(required = false) String clientType) {

		ClientEntity client = new ClientEntity();
		client.setClientName(clientName);
		client.setHostName(hostName);
		ProxyType proxy = ProxyType.Edge;
		ClientType cltype = ClientType.WINDOWS;

		if (proxyType != null && !proxyType.isEmpty()) {
			proxy = ProxyType.valueOf(proxyType);
		}
		if (clientType != null && !clientType.isEmpty()) {
			cltype = ClientType.valueOf(clientType);
		}

		AddProxyClientResponse resp = serverService.addProxyClient(client,
				proxy, cltype);
		if (resp.getResponse().getErrorCode() != 0) {
			throw new ServerException(resp.getResponse().getErrorString(), true);

		}
		return resp;
	}

	@RequestHandlerMethod(url = "getProxyClientList.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<ClientEntity> getProxyClientList(HttpServletRequest request) {

		// Any exception from the service becomes a ServerException with code 1 and a localized
		// message from the servers bundle.
		try {
			return serverService.getDLOGettingStartedInfo().getProxyClient();

		} catch (Exception e) {
			logger.debug("Error getting proxy client list");
			throw new ServerException(1, CVCoreUtil
					.getLocalizedStringForBundle("error.getProxyList",
							"localization.servers", request), true);
		}
	}

	@RequestHandlerMethod(url = "generateInstallPackageURL.do", requestMethod = RequestMethod.POST)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String generateInstallPackageURL() {
		return GEN_PACKAGE_URL;
	}

	@RequestHandlerMethod(url = "proxyByClient.do", requestMethod = RequestMethod.GET)
	@RespBody
	public InstanceInformation getProxyByClientId(@ReqParam Integer clientId) {
		return serverService.getProxyForClientByClientId(clientId);
	}

	@RequestHandlerMethod(url = "proxyByInstance.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<MemberServer> getProxyByInstanceId(
			@ReqParam Integer instanceId) {
		return serverService.getProxyForClientByInstanceId(instanceId);
	}

	@RequestHandlerMethod(url = "uninstallSoftware.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer uninstallSoftware(
			@ReqParam Integer clientOrGroupId,
			@ReqParam String entityType,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) List<Integer> packagesToUninstall) {
		return pushService.uninstallSoftware(
				clientOrGroupId,
				entityType,
				packagesToUninstall,
				Boolean.parseBoolean(httpRequest
						.getHeader("notifyUserOnJobCompletion")));
	}

	@RequestHandlerMethod(url = "appProperties.do", requestMethod = RequestMethod.GET)
	@RespBody
	public ApplicationProp getAppProperties(@ReqParam Integer clientId) {
		return serverService.getAppProperties(clientId);
	}

	@RequestHandlerMethod(url = "appPropertiesForInstance.do", requestMethod = RequestMethod.GET)
	@RespBody
	public ApplicationProp getAppPropertiesForInstance(
			@ReqParam Integer instanceId,
			@ReqParam(required = false) Integer backupSetId) {
		// instanceId must be non-null here because it is unboxed; backupSetId may be null.
		return serverService.getAppPropertiesForInstance(instanceId.intValue(),
				backupSetId);
	}

	@RequestHandlerMethod(url = "getHostName.do", requestMethod = RequestMethod.POST)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String getHostName(@ReqParam Integer clientId) {
		return serverService.getHostName(clientId);
	}

	/**
	 * Sets the password from the string's bytes in the platform default charset, and only when it
	 * is non-empty. The associated member server is cleared before saving.
	 */
	@RequestHandlerMethod(url = "appProperties.do", requestMethod = RequestMethod.POST)
	@RespBody
	public void setVCloudProperties(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) ApplicationProp appProperties,
			@ReqParam(required = false) String vCloudPassword) {
		if (StringUtils.isNotEmpty(vCloudPassword)) {
			appProperties.getVirtualServerInfo().getVcloudPassword()
					.setPassword(vCloudPassword.getBytes());
		}
		appProperties.getVirtualServerInfo().setAssociatedMemberServer(null);
		serverService.setAppProperties(appProperties);
	}

	@RequestHandlerMethod(url = "getVcenterCollection.do", requestMethod = RequestMethod.POST)
	@RespBody
	public List<VMInventoryInfo> getVcentersFromVcloud(
			@ReqParam Integer clientId, @ReqParam String hostName,
			@ReqParam(required = false) String userName,
			@ReqParam(required = false) String password,
			@ReqParam String requestType) {
		return serverService.getVcentersInVcloud(clientId, hostName, userName,
				password, requestType);
	}

	@RequestHandlerMethod(url = "vcenterAssociation.do", requestMethod = RequestMethod.POST)
	@RespBody
	public void createVcenterAssociation(
			@ReqParam(required = false) Integer serverId,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) List<Integer> vcenterList) {
		serverService.updateVcentersForVcloud(serverId, vcenterList);
	}

	@RequestHandlerMethod(url = "fbrMA.do", requestMethod = RequestMethod.POST)
	@RespBody
	public void setFBRUnixMA(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) ApplicationProp appProperties,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) MediaAgentEntity fbrUnixMA,
			@ReqParamObject(objectType = ReqParamObject.ObjectType.NON_MSG_JSON) OSType osType) {
		// osType picks which default FBR media agent receives fbrUnixMA, Unix or Windows; any
		// other type saves appProperties unchanged.
		switch (osType) {
		case CLIENT_PLATFORM_OSTYPE_UNIX:
			appProperties.getVirtualServerInfo().setDefaultFBRUnixMediaAgent(
					fbrUnixMA);
			break;
		case CLIENT_PLATFORM_OSTYPE_WINDOWS:
			appProperties.getVirtualServerInfo()
					.setDefaultFBRWindowsMediaAgent(fbrUnixMA);
			break;
		default:
			break;
		}
		serverService.setAppProperties(appProperties);
	}

	@RequestHandlerMethod(url = "fbrMAList.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<GenericEntity> getFBRMAList(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.NON_MSG_JSON) OSType osType)
			throws Exception {
		return serverService.getFBRMAList(osType);
	}

	@RequestHandlerMethod(url = "supportedPackages.do", requestMethod = RequestMethod.GET)
	@RespBody
	public Collection<PackageItem> getSupportedPackages() {
		return packageUtil.getSupportedPackagesList();
	}

	@RequestHandlerMethod(url = "getHypervMonitoring.do", requestMethod = RequestMethod.GET)
	@RespBody
	public ClientMonitoringOperation getHypervMonitoring(
			@ReqParam String serverId) throws Exception {
		return serverService.getHypervMonitoring(serverId);
	}

	@RequestHandlerMethod(url = "manageHypervMonitoring.do", requestMethod = RequestMethod.POST)
	@RespBody
	public GenericResp manageHypervMonitoring(@ReqParam String serverId,
			@ReqParam int action) throws Exception {
		return serverService.manageHypervMonitoring(serverId, action);
	}

	@RequestHandlerMethod(url = "installedPackageList.do", requestMethod = RequestMethod.GET)
	@RespBody
	public InstallPackageListResp getInstalledPackages(
			@ReqParam(required = true) Integer clientId,
			@ReqParam(required = true) String installOSType) {
		return pushService.getInstalledPackages(clientId, installOSType);
	}

	@RequestHandlerMethod(url = "vsaVMSizes.do", requestMethod = RequestMethod.POST)
	@RespBody
	public List<VMSizeInfo> vsaVMSizes(
			@ReqParamObject(required = true, objectType = ReqParamObject.ObjectType.JSON) VMDestination vmDestination) {

		logger.trace(
				"Fetching machine types(vm sizes) for serverId={}, serverName={}, hostname={}",
				vmDestination.getServerId(),
				vmDestination.getDestinationServerName(),
				vmDestination.getHostname());

		// The browse type is forced, so a caller's own value is ignored. The sizes of the first
		// host are returned, or null when no host comes back.
		vmDestination.setBrowseReqType(VMBrowseReqType.AVAILABLE_VM_SIZE);
		VirtualMachineDestination vmDest = serverService
				.getVMDestination(vmDestination);

		return ((vmDest.getHostInfo().size() > 0) ? vmDest.getHostInfo().get(0)
				.getVmSizes() : null);
	}

	/**
	 * Builds a Schedule from the request parameters, then reads name, freqType and, for MONTHLY
	 * only, dayOfMonth. freqType must name a ScheduleFreqType constant and dayOfMonth must be an
	 * integer, or the parse throws. The schedule is converted with the request locale and saved
	 * for selectedServers.
	 */
	@RequestHandlerMethod(url = "addInstallUpdateSchedule.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer saveInstallUpdateScheduleDo(HttpServletRequest req) {
		Schedule schedule = CVCoreUtil.lookup(Schedule.class);
		schedule.setOperationType(TaskOperationType.INSTALL_UPDATES);
		ScheduleController scheduleController = new ScheduleController();

		schedule = scheduleController.populateScheduleFromUrlParams(schedule);
		schedule.setName(reqUtil.getParameter("name"));
		ScheduleFreqType f = ScheduleFreqType.valueOf(reqUtil
				.getParameter("freqType"));
		schedule.setFreqType(f);
		if (f == ScheduleFreqType.MONTHLY) {
			schedule.setDayOfMonth(Integer.parseInt(reqUtil
					.getParameter("dayOfMonth")));
		}

		SubTaskInfo subTaskInfo = scUtil
				.convertSchedule_ToXmlMessageSubTaskInfo(schedule, false,
						req.getLocale());
		String selectedServers = reqUtil.getParameter("selectedServers");
		return pushService.addInstallUpdateSchedule(subTaskInfo,
				selectedServers);

	}

	/**
	 * Same building steps as the add handler, plus taskId and subtaskId parsed as integers to name
	 * the schedule being replaced.
	 */
	@RequestHandlerMethod(url = "editInstallUpdateSchedule.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer editInstallUpdateScheduleDo(HttpServletRequest req) {
		Schedule schedule = CVCoreUtil.lookup(Schedule.class);
		schedule.setOperationType(TaskOperationType.INSTALL_UPDATES);
		ScheduleController scheduleController = new ScheduleController();
		schedule = scheduleController.populateScheduleFromUrlParams(schedule);
		schedule.setName(reqUtil.getParameter("name"));

		ScheduleFreqType f = ScheduleFreqType.valueOf(reqUtil
				.getParameter("freqType"));
		schedule.setFreqType(f);

		if (f == ScheduleFreqType.MONTHLY) {
			schedule.setDayOfMonth(Integer.parseInt(reqUtil
					.getParameter("dayOfMonth")));
		}

		SubTaskInfo subTaskInfo = scUtil
				.convertSchedule_ToXmlMessageSubTaskInfo(schedule, false,
						req.getLocale());
		String selectedServers = reqUtil.getParameter("selectedServers");
		Integer taskId = Integer.parseInt(reqUtil.getParameter("taskId"));
		Integer subTaskId = Integer.parseInt(reqUtil.getParameter("subtaskId"));
		return pushService.editInstallUpdateSchedule(subTaskInfo, taskId,
				subTaskId, selectedServers);

	}

	@RequestHandlerMethod(url = "getInstallUpdateSchedule.do", requestMethod = RequestMethod.GET)
	@RespBody
	public GetTaskListResp installUpdateScheduleDo() {
		return pushService.getInstallUpdateSchedule();
	}

	@RequestHandlerMethod(url = "runInstallUpdate.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer runInstallUpdate(
			@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) TaskInfo taskInfo) {
		return pushService.runInstallUpdate(taskInfo);
	}

	@RequestHandlerMethod(url = "deleteInstallUpdateSchedule.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer deleteInstallUpdateSchedule(@ReqParam Integer taskId) {
		return pushService.deleteInstallUpdateSchedule(taskId);
	}

	@RequestHandlerMethod(url = "amazonIAM.do", requestMethod = RequestMethod.GET)
	@RespBody
	public List<RoleInfo> getAmazonIAM(@ReqParam Integer instanceId) {
		return serverService.getAmazonIAM(instanceId);
	}

	/**
	 * Parses the updateOption JSON, sorts each clientAndClientGroups entry into the clientId or
	 * clientGroup lists by its entity type, and marks install-updates. It then wraps the option in
	 * an immediate task with one admin subtask and runs it.
	 */
	@RequestHandlerMethod(url = "runInstallUpdateJob.do", requestMethod = RequestMethod.POST)
	@RespBody
	public Integer runInstallUpdateJob(@ReqParam String updateOption,
			HttpServletRequest req) {
		UpdateOption updateOptionObject = (UpdateOption) CVCoreUtil
				.getRespObjectFromJson(UpdateOption.class, updateOption);
		Boolean notifyUserOnJobCompletion = Boolean.parseBoolean(httpRequest
				.getHeader("notifyUserOnJobCompletion"));

		for (int i = 0; i < updateOptionObject.getClientAndClientGroups()
				.size(); i++) {
			GenericEntity entity = updateOptionObject.getClientAndClientGroups()
					.get(i);
			// _type_ is set from entityTypeName so the comparisons below work; a name that is not
			// an EntityType constant throws.
			entity.set_type_(EntityType.valueOf(entity.getEntityTypeName()
					.toString()));

			// Entries of any other entity type are skipped.
			if (entity.get_type_() == EntityType.CLIENT_ENTITY)
				updateOptionObject.getClientId().add(entity.getClientId());
			else {
				if (entity.get_type_() == EntityType.CLIENT_GROUP_ENTITY)
					updateOptionObject.getClientGroup().add(
							entity.getClientGroupId());
			}
		}

		updateOptionObject.getInstallUpdatesJobType().setInstallUpdates(true);

		SubTaskInfo subTaskInfo = new SubTaskInfo();
		subTaskInfo.getSubTask().setOperationType(
				TaskOperationType.INSTALL_UPDATES);
		subTaskInfo.getSubTask().setSubTaskType(SubTaskType.ADMIN);
		subTaskInfo.getOptions().getAdminOpts()
				.setUpdateOption(updateOptionObject);
		subTaskInfo
				.getOptions()
				.getAdminOpts()
				.getUpdateOption()
				.getInstallUpdatesJobType().setInstallUpdates(true);
		// The notify flag is carried in the subtask's common options, not passed as a separate
		// argument.
		subTaskInfo.getOptions().getCommonOpts()
				.setNotifyUserOnJobCompletion(notifyUserOnJobCompletion);

		TaskInfo taskInfo = new TaskInfo();
		taskInfo.getTask().setTaskType(TaskType.IMMEDIATE);
		taskInfo.getSubTasks().add(subTaskInfo);
		return pushService.runInstallUpdateJob(taskInfo);

	}

	/**
	 * Maps comma-separated package codes to package entities carrying only component id and name,
	 * then delegates with the reboot and notify flags.
	 */
	@RequestHandlerMethod(url = "addSoftware.do", requestMethod = RequestMethod.POST)
	@RespBody
	public ServerResponse<AddSoftwarePackageResponse> addSoftware(
			@ReqParam(required = false) Integer clientId,
			@ReqParam String softwareInstallCodes,
			@ReqParam(required = false, defaultVal = "false") boolean requireReboot) {
		String[] softwaresToInstall = softwareInstallCodes.split(",");

		List<PackageInformation> packagesToInstall = packageUtil
				.getPackagesForCodes(softwaresToInstall);
		List<PackageEntity> packages = new ArrayList<PackageEntity>();
		for (PackageInformation packageInfo : packagesToInstall) {
			PackageEntity packageEntity = new PackageEntity();
			packageEntity.setPackageId(packageInfo.getComponentId());
			packageEntity.setPackageName(packageInfo.getComponentName());
			packages.add(packageEntity);
		}

		return pushService
				.addSoftwarePackage(
						clientId,
						packages,
						requireReboot,
						Boolean.parseBoolean(httpRequest
								.getHeader("notifyUserOnJobCompletion")));
	}
}
