/*
 * Connects the virtualization-server (hypervisor pseudo-client) screens to the backend, with every
 * call going through ServerBroker: methods build REST-style paths or request messages, send them,
 * and map the replies into UI models or a ServerException. Creating a server runs createServer,
 * which uses setCustomAttributes and createEntityForVM, then posts to /Client. Editing runs
 * editServer, which checks credentials with validateCredentials before setAppProperties saves and
 * refreshes EntityService caches. Browse methods send credentials in login/password headers rather
 * than in the URL. Instance lookups mostly go through getInstanceInformationForClient, which only
 * considers application id 106 instances, and methods that change data refresh EntityService
 * caches after the backend accepts the change.
 */
package telnerex.web.vsa;

import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.util.Base64;
import telnerex.msgs.web.Api.GetVSAClientsAndClientGroups;
import telnerex.msgs.web.Api.UpdateClientAssociationToSnapPlan;
import telnerex.msgs.web.App.ActivityControlOptions;
import telnerex.msgs.web.App.AddProxyClientRequest;
import telnerex.msgs.web.App.AddProxyClientResponse;
import telnerex.msgs.web.App.AdminInstanceInfo;
import telnerex.msgs.web.App.AlibabaCloudInstanceInfo;
import telnerex.msgs.web.App.AmazonInstanceInfo;
import telnerex.msgs.web.App.Associations;
import telnerex.msgs.web.App.Azure;
import telnerex.msgs.web.App.AzureResourceManager;
import telnerex.msgs.web.App.ClientCustomAttribute;
import telnerex.msgs.web.App.ClientInfo;
import telnerex.msgs.web.App.ClientMonitoringOperation;
import telnerex.msgs.web.App.ClientScope;
import telnerex.msgs.web.App.ClientType;
import telnerex.msgs.web.App.CloudAppsBrowseProperties;
import telnerex.msgs.web.App.CreateFolderRequest;
import telnerex.msgs.web.App.CreatePseudoClientRequest;
import telnerex.msgs.web.App.CreatePseudoClientResponse;
import telnerex.msgs.web.App.DistributedAppsBrowseProperties;
import telnerex.msgs.web.App.EntityActivityType;
import telnerex.msgs.web.App.GenericEntityResponse;
import telnerex.msgs.web.App.GetClientPropertiesResponse;
import telnerex.msgs.web.App.GetDLOGettingStartedInfoReq;
import telnerex.msgs.web.App.GetDLOGettingStartedInfoResp;
import telnerex.msgs.web.App.GetFBRMAList;
import telnerex.msgs.web.App.GetInstancePropertiesResponse;
import telnerex.msgs.web.App.GetSubClientPropertiesResponse;
import telnerex.msgs.web.App.GetVSMemberServersResponse;
import telnerex.msgs.web.App.GoogleCloud;
import telnerex.msgs.web.App.HyperV;
import telnerex.msgs.web.App.InstanceInformation;
import telnerex.msgs.web.App.K8s;
import telnerex.msgs.web.App.LapTopClientListFilter;
import telnerex.msgs.web.App.LapTopClientListReq;
import telnerex.msgs.web.App.LapTopClientLstResp;
import telnerex.msgs.web.App.ListOperationType;
import telnerex.msgs.web.App.MemberServer;
import telnerex.msgs.web.App.MemberServers;
import telnerex.msgs.web.App.OSType;
import telnerex.msgs.web.App.OpenStack;
import telnerex.msgs.web.App.OracleCloud;
import telnerex.msgs.web.App.OracleCloudInfrastructure;
import telnerex.msgs.web.App.OracleVMInstanceInfo;
import telnerex.msgs.web.App.ProxyType;
import telnerex.msgs.web.App.PseudoClientsInfo;
import telnerex.msgs.web.App.RedHatOpenShift;
import telnerex.msgs.web.App.RegisterClientRequest;
import telnerex.msgs.web.App.RegisterClientResponse;
import telnerex.msgs.web.App.ServerGroup;
import telnerex.msgs.web.App.SetClientPropertiesRequest;
import telnerex.msgs.web.App.UpdateInstancePropertiesRequest;
import telnerex.msgs.web.App.UpdateInstancePropertiesResponse;
import telnerex.msgs.web.App.VCloudAutoCompany;
import telnerex.msgs.web.App.VCloudInstanceInfo;
import telnerex.msgs.web.App.VMWareVendor;
import telnerex.msgs.web.App.VSPseudoClientInfo;
import telnerex.msgs.web.App.VSPseudoClientsResponse;
import telnerex.msgs.web.App.VirtualServerInstance;
import telnerex.msgs.web.App.VirtualServerPseudoClientProperties;
import telnerex.msgs.web.CVGui.GenericResp;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.ClientGroupEntity;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.IDAEntity;
import telnerex.msgs.web.CvEntities.InstanceEntity;
import telnerex.msgs.web.CvEntities.MediaAgentEntity;
import telnerex.msgs.web.CvEntities.VirtualMachineEntity;
import telnerex.msgs.web.EVGui.AppId;
import telnerex.msgs.web.EVGui.ApplicationProp;
import telnerex.msgs.web.EVGui.BrowseInventory;
import telnerex.msgs.web.EVGui.GetBrowseInventoryReq;
import telnerex.msgs.web.EVGui.GetVirtualMachineDestinationsReq;
import telnerex.msgs.web.EVGui.RoleInfo;
import telnerex.msgs.web.EVGui.SetApplicationPropertyReq;
import telnerex.msgs.web.EVGui.VMBrowseReqType;
import telnerex.msgs.web.EVGui.VMHostInfo;
import telnerex.msgs.web.EVGui.VMInventoryInfo;
import telnerex.msgs.web.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.web.EVGui.VirtualGuestHostList;
import telnerex.msgs.web.EVGui.VirtualMachineDestination;
import telnerex.msgs.web.TMMsg.GetClientsForPackage;
import telnerex.msgs.web.TMMsg.IdIdName;
import telnerex.msgs.web.VirtualServer.VMInfo;
import telnerex.msgs.web.VirtualServer.VSObjType;
import telnerex.web.commonForAllAgents.InstanceService;
import telnerex.web.config.CVConfig;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.CVUtil;
import telnerex.web.core.LoginContext;
import telnerex.web.core.model.UIError;
import telnerex.web.core.model.UserPref;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.util.Encrypt;
import telnerex.web.util.GeneralUtils;
import telnerex.web.vsa.model.ClientCustomAttribs;
import telnerex.web.vsa.model.ClientCustomAttribsEnum;
import telnerex.web.vsa.model.ProxyEntity;
import telnerex.web.vsa.model.VMDestination;
import telnerex.web.vsa.model.VMTemplateNode;
import telnerex.web.vsa.model.VSAClient;
import telnerex.web.vsa.model.VsaInventoryBrowseInfo;
import telnerex.web.vsa.model.VsaInventoryItem;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerService
{
    private static final Object SERVER_ENV_TYPE = null;
    /**
     * Key read from the "Console" section of the user's additional settings by
     * getEnableNonGCPProxies; when it holds true, Google Cloud proxy lists are sent without a
     * vendor filter.
     */
    private static final String ENABLE_NON_GCP_PROXIES = "enableNonGCPProxies";
    private static Logger logger = LoggerFactory.getLogger(ServerService.class);

    /**
     * Supplies cached lists of clients, instances and application properties; the methods here
     * call its refresh methods after each successful change so later reads see the new values.
     */
    @Inject
    private EntityService entityService;

    /**
     * Used only by updateProxyForClient, for instances whose application id is 134; all other
     * instance updates go straight to the qoperation command.
     */
    @Inject
    private InstanceService instanceService;
    
    /**
     * All backend traffic passes through this broker: getResponse takes a RequestObject and the
     * reply class to map into, plus an optional UIError whose getErrorMessage override rewrites
     * the error text.
     */
    @Inject
    ServerBroker serverBroker;

    /**
     * Supplies the current user entity (its user id goes into proxy-list queries), the tenant
     * flags checked by setFREL, and the user preferences read by the settings helpers.
     */
    @Inject
    LoginContext loginContext;
    
    /**
     * Only its locale is used, to pick the language of error messages built here.
     */
    @Inject
    CVSessionContext sessionContext;
    
    /**
     * Used for its isNullOrEmpty checks on host names, platforms, package lists and passwords.
     */
    @Inject
    CVUtil cvUtil;

    /**
     * Turns message keys from the localization bundles into text in the session locale for
     * permission, delete and media-agent errors.
     */
    @Inject
    ClientPropertiesUtil clientPropUtil;
    
    /**
     * Its three flags decide whether OPENSTACK, REDHAT and VCLOUD count as supported in
     * isSupportedVendor; every other vendor's support is fixed in code.
     */
    @Inject
    private CVConfig cvConfig;
   
    /**
     * Browses the hypervisor inventory under the given path and turns each returned node, with its
     * nested children, into a VsaInventoryItem through createVsaInventoryItem. The result is never
     * null: a reply with no nodes gives an empty list.
     */
    public List<VsaInventoryItem> vsaInventoryBrowse(VsaInventoryBrowseInfo vsaInvBrowseInfo)
    {
        logger.trace("Browsing: pseudoclient={}, inventoryPath={}", vsaInvBrowseInfo.getServerId(), vsaInvBrowseInfo.getInventoryPath());
        // The pseudo-client id is always sent. The target server name and the login and password
        // headers are added only when a non-empty server name is given, so a browse by id alone
        // carries no credentials.
        String serverString = "&PseudoClientId=" + vsaInvBrowseInfo.getServerId();
        Map<String, String> headerMap = new HashMap<>();
        if(vsaInvBrowseInfo.getServerName() != null && !vsaInvBrowseInfo.getServerName().isEmpty()) {
            serverString += "&server=" + urlEncode(vsaInvBrowseInfo.getServerName());
            headerMap.put("login", vsaInvBrowseInfo.getUsername());
            headerMap.put("password", vsaInvBrowseInfo.getPassword());        
        }

        // The Delimiter2 header is sent only for a non-empty separator; createVsaInventoryItem
        // reads the same value and uses ':' when it is empty.
        if(vsaInvBrowseInfo.getElementSeperator() != null && !vsaInvBrowseInfo.getElementSeperator().isEmpty()) {
            headerMap.put("Delimiter2", vsaInvBrowseInfo.getElementSeperator());
        }

        // Only the inventory path and server name are URL-encoded, because the pseudo-client id is
        // numeric text.
        RequestObject reqHolder = RequestObject.get("/VMBrowse?inventoryPath=" + urlEncode(vsaInvBrowseInfo.getInventoryPath()) + serverString);
        reqHolder.setCustomHeaders(headerMap);

        // Error code 5 is reported as the text ACCESS_DENIED so the UI can recognise it; every
        // other code keeps the message carried by the error.
        BrowseInventory inventory = serverBroker.getResponse(reqHolder, BrowseInventory.class, new UIError(){
            @Override
            public String getErrorMessage() {
                switch(errorCode) {
                case 5: return "ACCESS_DENIED";                
                default: return errorMessage;
                }
            }            
        });

        List<VMInventoryInfo> invInfo = inventory.getInventoryInfo();
        List<VsaInventoryItem> items = new ArrayList<VsaInventoryItem>();

        // Each top-level node is converted on its own, and createVsaInventoryItem recurses into
        // its children, so the returned list mirrors the reply's tree.
        if(invInfo != null && !invInfo.isEmpty()) {
            for(VMInventoryInfo vmInv :invInfo) {
                items.add(createVsaInventoryItem(vsaInvBrowseInfo.getInventoryPath(), vmInv, vsaInvBrowseInfo.getElementSeperator(), vsaInvBrowseInfo.getVendor()));
            }
        }

        return items;
    }

    /**
     * Asks the backend for the IAM roles visible to the given instance, browsing the fixed region
     * us-east-1 with application id 106. It returns null when there is no host info or when any
     * exception occurs (the stack trace is printed), and otherwise only the role list of the first
     * host.
     */
    public List<RoleInfo> getAmazonIAM(Integer instanceId)
    {
        GetVirtualMachineDestinationsReq req = new GetVirtualMachineDestinationsReq();
        req.setBrowseHost("us-east-1");
        req.setBrowseReqType(VMBrowseReqType.ROLES_ON_HOST);
        req.getInstanceEntity().setApplicationId(106);
        req.getInstanceEntity().setInstanceId(instanceId);

        List<RoleInfo> roleList = null;
        try {
            // This body is the XML text from XMLEncoder.encode, while most other qoperation posts
            // in this class hand over the message object itself.
            RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", XMLEncoder.encode(req));
            VirtualMachineDestination vmDest = serverBroker.getResponse(reqHolder, VirtualMachineDestination.class);
            if (vmDest != null && vmDest.getHostInfo().size() > 0) {
                roleList = vmDest.getHostInfo().get(0).getRoleList();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return roleList;
    }

    /**
     * Fetches browse results for a restore or destination screen. The two vCloud request types
     * post a full GetVirtualMachineDestinationsReq to the qoperation command, with the instance
     * entity and credentials in the body. Every other type sends a GET to /VSBrowse with the
     * credentials in headers, and the header map is attached only in that branch.
     */
    public VirtualMachineDestination getVMDestination(VMDestination vmDestination)
    {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("login", vmDestination.getServerUser());
        headerMap.put("password", vmDestination.getServerPassword());
        
        // The host becomes a path segment of the GET URL, so when isDummyHostNameRequired says so
        // it is replaced by the literal dummy; this also changes the caller's VMDestination
        // object.
        if (isDummyHostNameRequired(vmDestination.getBrowseReqType(), vmDestination.getHostname())) {
            vmDestination.setHostname("dummy");
        }
        RequestObject reqHolder = null;

        if (vmDestination.getBrowseReqType() == VMBrowseReqType.VCLOUD_NETWORK_IN_VAPP) {
            char VCLOUD_SPLITTER =  (char) 18; //Depicts Device Control 2
            GetVirtualMachineDestinationsReq req = new GetVirtualMachineDestinationsReq();
            req.setBrowseReqType(VMBrowseReqType.VCLOUD_NETWORK_IN_VAPP);
            req.setIncludeVMs(vmDestination.getIncludeVms());
            req.setEsxServerName(vmDestination.getDestinationServerName());
            // The browse host joins three names with the character-18 splitter: org, org vDC and
            // vApp, so Org1, VDC1 and App1 become Org1, splitter, VDC1, splitter, App1 in one
            // string.
            req.setBrowseHost(vmDestination.getOrgName() + VCLOUD_SPLITTER + vmDestination.getOrgvDCName() + VCLOUD_SPLITTER + vmDestination.getvCloudAppName());

            // Get the Instance Information.
            InstanceInformation instanceInformation = getInstanceInformationForClient(vmDestination.getServerId());
            // The request is tied to the instance chosen by getInstanceInformationForClient, which
            // prefers an instance not named VMInstance when the client has several.
            InstanceEntity instanceEntity = instanceInformation.getInstance();
            req.setInstanceEntity(instanceEntity);
        
            UserPassword userpwd = new UserPassword();
            userpwd.setUserName(vmDestination.getServerUser());
            // String.getBytes() uses the platform default charset, so non-ASCII passwords reach
            // the backend in that encoding.
            userpwd.setPassword(vmDestination.getServerPassword().getBytes());
            req.setUserPassword(userpwd);

            reqHolder = RequestObject.post("qcommand/qoperation execute", req);
        }

        else if (vmDestination.getBrowseReqType() == VMBrowseReqType.VCLOUD_STORAGE_PROFILES_IN_VDC) {
            char VCLOUD_SPLITTER =  (char) 18; //Depicts Device Control 2
            GetVirtualMachineDestinationsReq req = new GetVirtualMachineDestinationsReq();
            req.setBrowseReqType(VMBrowseReqType.VCLOUD_STORAGE_PROFILES_IN_VDC);
            req.setIncludeVMs(vmDestination.getIncludeVms());
            req.setEsxServerName(vmDestination.getDestinationServerName());
            // Storage profiles are listed per vDC, so only the org and org vDC names are joined
            // here, giving two parts instead of three.
            req.setBrowseHost(vmDestination.getOrgName() + VCLOUD_SPLITTER + vmDestination.getOrgvDCName());

            // Get the Instance Information.
            InstanceInformation instanceInformation = getInstanceInformationForClient(vmDestination.getServerId());
            InstanceEntity instanceEntity = instanceInformation.getInstance();
            req.setInstanceEntity(instanceEntity);
            
            UserPassword userpwd = new UserPassword();
            userpwd.setUserName(vmDestination.getServerUser());
            userpwd.setPassword(vmDestination.getServerPassword().getBytes());
            req.setUserPassword(userpwd);
            
            reqHolder = RequestObject.post("qcommand/qoperation execute", req);   
        }
        else {
            String hostName = vmDestination.getHostname();
            String vendor = vmDestination.getVendor();
            String entityNameParam = "";
            // For OpenStack the real host name moves into the entityNameParam query value and the
            // path segment becomes dummy.
            if (StringUtils.isNoneEmpty(vendor) && vendor.equals(VSVendor.OPENSTACK.toString())) {
                entityNameParam = hostName;
                hostName = "dummy";
            }
            // When a registered server id is given, the typed destination server name is cleared,
            // so the server query value goes out as an empty string.
            if (vmDestination.getServerId() != 0)
                vmDestination.setDestinationServerName("");
            Integer serverId = vmDestination.getServerId();
            String proxyId = "";
            // Only a positive proxy id is sent; null or zero leaves proxyId as an empty string.
            if (vmDestination.getProxyId() != null && vmDestination.getProxyId() > 0)
                proxyId = vmDestination.getProxyId().toString();
            
            // For the VDC-in-org and user-in-org requests the organization name takes the place of
            // the host in the path.
            String host = ((vmDestination.getBrowseReqType() == VMBrowseReqType.VCLOUD_VDC_IN_ORG)
                    || (vmDestination.getBrowseReqType() == VMBrowseReqType.VCLOUD_USER_IN_ORG)) ? vmDestination.getOrgName() : hostName;
            
            int browseReqType = vmDestination.getBrowseReqType().getEnumValue();
            boolean includeVMs = vmDestination.getIncludeVms();
            String server = vmDestination.getDestinationServerName();            
            String filter = vmDestination.getFilter();            
            String projectId = vmDestination.getProjectId();            
            // Every value goes through encodeValue, which turns null into the text null: a null
            // filter is sent as filter=null rather than being left out.
            reqHolder = RequestObject.get("/VSBrowse/" + serverId + "/" + encodeValue(host) + "?requestType=" + browseReqType + "&includeVMs=" + includeVMs + 
                    "&server=" + encodeValue(server) + "&proxyId=" + encodeValue(proxyId) + "&vendor=" + encodeValue(vendor) + "&filter=" + encodeValue(filter) +
                    "&entityNameParam=" + encodeValue(entityNameParam) + "&projectId=" + encodeValue(projectId));
            reqHolder.setCustomHeaders(headerMap);
        }

        return serverBroker.getResponse(reqHolder, VirtualMachineDestination.class);
    }
    
    /**
     * Lists the hosts and networks for one VM through GET /VMBrowse with networks=true. The GUID
     * is placed in the path as given, so it must already be URL-safe.
     */
    public VirtualGuestHostList getVirtualGuestHostList(String vmGuid, Integer clientId)
    {
      RequestObject reqObj = RequestObject.get("/VMBrowse/" + vmGuid + "?pseudoClientId="+clientId+"&networks=true");
      return serverBroker.getResponse(reqObj, VirtualGuestHostList.class);
    }
    
    /**
     * Browses a vCloud endpoint with explicit credentials in headers and returns its inventory
     * nodes, each GUID shortened to the host part of the URL it holds. The result can be null when
     * the backend returns no nodes.
     */
    public List<VMInventoryInfo> getVcentersInVcloud(Integer clientId, String hostName, String userName, String password, String requestType)
    {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("login", userName);
        headerMap.put("password", password);
        RequestObject reqHolder = RequestObject.get("/VSBrowse/" + clientId + "/" + encodeValue(hostName) +
                                                   "?requestType=" + encodeValue(requestType));
        reqHolder.setCustomHeaders(headerMap);
        // As in vsaInventoryBrowse, code 5 becomes ACCESS_DENIED and other codes keep their
        // message.
        VirtualMachineDestination inventory = serverBroker.getResponse(reqHolder, VirtualMachineDestination.class, new UIError()
        {
            @Override
            public String getErrorMessage()
            {
                switch(errorCode) {
                case 5: return "ACCESS_DENIED";                
                default: return errorMessage;
                }
            }            
        });
    
        
        List<VMInventoryInfo> invInfo = inventory.getInventoryInfo();
        if(invInfo != null && !invInfo.isEmpty()) {
            for (VMInventoryInfo vmInv: invInfo) {
                try {
                    // A GUID holding a full URL is replaced by just its host name. A GUID that
                    // does not parse as a URL keeps its value; the stack trace is printed and the
                    // loop goes on.
                    URL aURL = new URL(vmInv.getStrGUID());
                    vmInv.setStrGUID(aURL.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    
    return invInfo;
    }

    
    /**
     * Maps a vendor name to the enum and rejects vendors that isSupportedVendor refuses.
     * Enum.valueOf needs the exact constant name (VMW matches, vmw does not), and an unknown name
     * and an unsupported vendor both end in the same ServerException.
     */
    public VSVendor convertVendorAndCheckSupport(String vendorString)
    {
        try {
            VSVendor vendor = VSVendor.valueOf(vendorString);
            if(isSupportedVendor(vendor)) {
                return vendor;
            }
        } catch(IllegalArgumentException iae) {}
        throw new ServerException("Unsupported vendor type: " + vendorString);
    }


    /**
     * Fourteen vendors are always supported, OPENSTACK, REDHAT and VCLOUD depend on configuration
     * flags, and null and every other constant (XEN_SERVER and NONE among them) give false.
     * createVSAClientsList uses this to drop clients of other vendors.
     */
    public boolean isSupportedVendor(VSVendor vendor)
    {
        if(vendor == null)
            return false;

        switch(vendor) {
        case VMW:
        case MICROSOFT:
        case NUTANIX:
        case AMAZON:
        case GOOGLE_CLOUD:
        case REDHAT_OPENSHIFT:
        case ALIBABA_CLOUD:
        case ORACLE_VM:
        case ORACLE_CLOUD:
        case ORACLE_CLOUD_INFRASTRUCTURE:
        case AZURE:
        case AZURE_V2:
        case AZURE_STACK:
        case KUBERNETES:
            return true;
        case OPENSTACK:
            return cvConfig.isShowOpenStackVendors();
        case REDHAT:
            return cvConfig.isShowRedHatVendor();
        case VCLOUD:
            return cvConfig.isShowVcloudVMVendor();
        default:
            return false;
        }
    }

    /**
     * Registers the given client through the pseudoClient endpoint, asking the backend to register
     * it with an empty config file name, CVD port 8400 and configuration read from the client.
     */
    public void dockInstallSoftware(ClientEntity dockInfo)
    {
        CreatePseudoClientRequest clientReq = (new CreatePseudoClientRequest()).setRegisterClient(true).
                        setRegistrationProperties(new RegisterClientRequest().setConfigFileName("").
                        setCvdPort(new Integer(8400)).setGetConfigurationFromClient(true).
                        setClient(dockInfo));

        RequestObject reqHolder = RequestObject.post("/pseudoClient", clientReq);
        
        RegisterClientResponse clientResp = serverBroker.getResponse(reqHolder, RegisterClientResponse.class);

        // A non-zero error code is rethrown as a ServerException carrying the backend code and
        // message; a zero code returns normally.
        if(clientResp.getError().getErrorCode().intValue() != 0) {
            throw new ServerException(clientResp.getError().getErrorCode(true).intValue(), clientResp.getError().getErrorMessage(), true);            
        }
    }

    /**
     * The vendor name is validated first, so an unsupported vendor throws before any request. The
     * platform is fixed at 0, and only Nutanix adds a filter, so other vendors get the unfiltered
     * list.
     */
    public GetClientsForPackage getVsaClientList(String vendorType)
    {
        VSVendor vendor = convertVendorAndCheckSupport(vendorType);
        String platform = "0"; 
        StringBuilder reqString = new StringBuilder("/VSAClientList?platform=" + platform);
        if(vendor == VSVendor.NUTANIX)
            reqString.append("&filter=" + vendor);
        return serverBroker.getResponse(RequestObject.get(reqString.toString()), GetClientsForPackage.class);
    }
    
    /**
     * Lists the tenant clients tied to the admin instance id given in the path.
     */
    public GetClientsForPackage getVsaTenantClientsForAdmin(Integer instanceId){
        StringBuilder reqString = new StringBuilder("/VSATenantClientList/" + instanceId);
        return serverBroker.getResponse(RequestObject.get(reqString.toString()), GetClientsForPackage.class);        
    }

    /**
     * Decides whether createServer attaches a default FBR Unix media agent: Amazon and vCloud only
     * when the user is neither tenant admin nor tenant user; every other vendor always.
     */
    public boolean setFREL(VSVendor vendor)
    {
        switch(vendor) {
        case AMAZON:
        case VCLOUD:
            return !loginContext.isTenantAdmin() && !loginContext.isTenantUser();
        default:
            return true;
        }
    }
    
    /**
     * Builds and posts the CreatePseudoClientRequest for a new virtualization server. It adds
     * custom attributes, vendor settings through createEntityForVM, an optional default media
     * agent, SQL credentials for the single app type 81, vCloud organization data, proxies and app
     * types, then returns the new client id. The vendor is checked before any network call, so an
     * unsupported vendor throws with nothing sent.
     */
    public Integer createServer(HypervisorInfo hypvInfo, List<ClientCustomAttribs> customAttribs, String proxyList[])
    {
        CreatePseudoClientRequest createReq = new CreatePseudoClientRequest();
        PseudoClientsInfo clientInfo = new PseudoClientsInfo();
        
        setCustomAttributes(customAttribs, clientInfo);
        
        VSVendor vendor = convertVendorAndCheckSupport(hypvInfo.getVendorType());
        clientInfo.setClientType(ClientType.VIRTUAL_SERVER_CLIENT);
        VirtualServerPseudoClientProperties vscp = new VirtualServerPseudoClientProperties();
        VirtualServerInstance vsInstInfo = new VirtualServerInstance();
        
        // valueOf cannot fail here because convertVendorAndCheckSupport already accepted the same
        // string.
        if(setFREL(VSVendor.valueOf(hypvInfo.getVendorType()))) {
            // MediaAgentList for FREL
            try {
                // The first media agent returned is used, and Kubernetes never gets one. If the
                // lookup throws, the error is logged and creation goes on without a default agent.
                List<GenericEntity> fbrMaList = getFBRMAList(OSType.CLIENT_PLATFORM_OSTYPE_UNIX);
                if (fbrMaList.size() > 0 && 
                    !VSVendor.KUBERNETES.toString().equalsIgnoreCase(hypvInfo.getVendorType())){
                    MediaAgentEntity mediaAgent = new MediaAgentEntity();
                    mediaAgent.setMediaAgentId(fbrMaList.get(0).getMediaAgentId());
                    mediaAgent.setMediaAgentName(fbrMaList.get(0).getMediaAgentName());
                    vsInstInfo.setDefaultFBRUnixMediaAgent(mediaAgent);
                }
            } catch(Exception e) {
                logger.error(clientPropUtil.localizeWithClientBundle("error.get.fbrmaList", "localization.servers", sessionContext.getLocale()), true);
            }
        }
        
        // This block runs only when the app type list is exactly [81]; a list such as [81, 106]
        // skips it.
        if ((hypvInfo.getAppTypes() != null) && (hypvInfo.getAppTypes().size() == 1) && (hypvInfo.getAppTypes().get(0) == 81))
        {
           // Amazon stores the trimmed S3 bucket name and the SA user and password under the AWS
           // SQL info. Strings.toByteArray turns each character into one byte, unlike the getBytes
           // calls elsewhere.
           if(hypvInfo.getVendorType().equals(VSVendor.AMAZON.toString()))
           {
               if((!StringUtils.isEmpty(hypvInfo.getS3BucketName()))){
                      clientInfo.getIdaInfo().getSql61Prop().getAwsSqlInfo().setS3BucketName(hypvInfo.getS3BucketName().trim());
               }                   	
               if(hypvInfo.getSaUserName() != null) {
                   clientInfo.getIdaInfo().getSql61Prop().getAwsSqlInfo().getSqlInstanceCredentials().setUserName(hypvInfo.getSaUserName());	            
               }
               
               if(hypvInfo.getSaPassword() != null) { 
                   clientInfo.getIdaInfo().getSql61Prop().getAwsSqlInfo().getSqlInstanceCredentials().setPassword(Strings.toByteArray(hypvInfo.getSaPassword()));	            
               }
           }
            else if((hypvInfo.getVendorType().equals(VSVendor.AZURE.toString())) 
                    || (hypvInfo.getVendorType().equals(VSVendor.AZURE_V2.toString())))
            {
                if((!StringUtils.isEmpty(hypvInfo.getAzureStorageConnectionString()))){
                    clientInfo.getIdaInfo().getSql61Prop().getAzureInfo().setAzureStorageConnectionString(hypvInfo.getAzureStorageConnectionString().trim());
                }                   	
                if(hypvInfo.getSaUserName() != null) {
                    clientInfo.getIdaInfo().getSql61Prop().getAzureInfo().getAzureSqlInstanceCredentials().setUserName(hypvInfo.getSaUserName());	            
                }
                
                if(hypvInfo.getSaPassword() != null) { 
                    clientInfo.getIdaInfo().getSql61Prop().getAzureInfo().getAzureSqlInstanceCredentials().setPassword(Strings.toByteArray(hypvInfo.getSaPassword()));	            
                }
            }


        }

        
        // createEntityForVM returns an entity holding only the client name, and writes all vendor
        // data into vsInstInfo, which is attached to the request further down.
        createReq.setEntity(createEntityForVM(hypvInfo, vendor, vsInstInfo));

        // The vCloud organization block runs only when an org GUID is given. It also turns on
        // skipCredentialValidation for the instance.
        if((hypvInfo.getvOrgGuid() !=null) && (!hypvInfo.getvOrgGuid().isEmpty()))
        {
            VCloudInstanceInfo vCloudInstanceInfo = new VCloudInstanceInfo();
            vsInstInfo.setSkipCredentialValidation(true);
            vCloudInstanceInfo.setVOrgGuid(hypvInfo.getvOrgGuid());
            vCloudInstanceInfo.setVOrgName(hypvInfo.getvOrgName());
            // The company mode must match one of three exact strings; any other value leaves the
            // auto-company setting unset.
            if (hypvInfo.getCompanyMode().equals("AUTO_CREATE_NEW"))
            {
                vCloudInstanceInfo.setAutoCompany(VCloudAutoCompany.AUTO_CREATE_NEW);
            }
            else if (hypvInfo.getCompanyMode().equals("USE_EXISTING"))
            {
                vCloudInstanceInfo.setAutoCompany(VCloudAutoCompany.USE_EXISTING);
                // Integer.parseInt throws NumberFormatException for a non-numeric company id,
                // which stops creation before any request is sent.
                vCloudInstanceInfo.getOrganization().getShortName().setId(Integer.parseInt(hypvInfo.getCompanyId()));
            }
            else if (hypvInfo.getCompanyMode().equals("DO_NOT_AUTO_CREATE"))
            {
                vCloudInstanceInfo.setAutoCompany(VCloudAutoCompany.DO_NOT_AUTO_CREATE);
            } 
            // The company name is stored as the organization's domain name whatever the company
            // mode is.
            vCloudInstanceInfo.getOrganization().getShortName().setDomainName(hypvInfo.getCompany());           
            vsInstInfo.setVCloudInstanceInfo(vCloudInstanceInfo);
        }        
        
        MemberServers associatedClients = new MemberServers();
        List<MemberServer> memberServers = new ArrayList<MemberServer>(); 
        // Each proxy entry is "id:name": "12:proxyA" gives client id 12 named proxyA, while "12: "
        // leaves the name unset. An entry without a colon has no second part and throws
        // ArrayIndexOutOfBoundsException. A null array gives an empty member list.
        if (proxyList != null) {
            for(String proxy: proxyList) {
            	MemberServer server = new MemberServer();
            	GenericEntity client = new GenericEntity();
            	client.set_type_(EntityType.CLIENT_ENTITY);
            	client.setClientId(Integer.parseInt(proxy.split(":")[0]));
            	String proxyName = proxy.split(":")[1];
            	if (proxyName != null && !proxyName.trim().isEmpty())
            		client.setClientName(proxyName.trim());
            	server.setClient(client);
            	memberServers.add(server);
            }
        }
        associatedClients.setMemberServers(memberServers);
        vsInstInfo.setAssociatedClients(associatedClients);
        vscp.setVirtualServerInstanceInfo(vsInstInfo);
        
        List<IDAEntity> appTypesList = new ArrayList<IDAEntity>();
        // App types are copied only when some are given; otherwise the request carries no app type
        // list.
        if(hypvInfo.getAppTypes()!= null && hypvInfo.getAppTypes().size() > 0)
        {
        	for(Integer appType: hypvInfo.getAppTypes())
        	{
			IDAEntity entity = new IDAEntity();
			entity.setApplicationId(appType);
			appTypesList.add(entity);
		}
        	vscp.setAppTypes(appTypesList);
        }
        
        clientInfo.setVirtualServerClientProperties(vscp);
        createReq.setClientInfo(clientInfo);
        
        // The backend reports failure inside the response body, so the error code is checked below
        // rather than relying on an exception.
        CreatePseudoClientResponse createClientResp = serverBroker.getResponse(RequestObject.post("/Client", createReq), CreatePseudoClientResponse.class);

        if(createClientResp.getResponse().getErrorCode() != 0) {

            // Code 1007 gets a localized message, client.create.AZURE for the three Azure vendors
            // and client.create for the rest; any other code keeps the backend's error string.
            UIError uiError = new UIError() {
                @Override
                public String getErrorMessage()
                {
                    switch(errorCode) {
                    case 1007:
                        String errorString = (hypvInfo.getVendorType().equals(VSVendor.AZURE.name()) 
                                || hypvInfo.getVendorType().equals(VSVendor.AZURE_V2.name())
                                || hypvInfo.getVendorType().equals(VSVendor.AZURE_STACK.name())) ? "client.create.AZURE" : "client.create";
                        return getErrorMessage(errorString, null, sessionContext.getLocale());
                    default: return errorMessage;
                    }
                }
            };
            uiError.setErrorCode(createClientResp.getResponse().getErrorCode().intValue());
            uiError.setErrorMessage(createClientResp.getResponse().getErrorString());
            
            throw new ServerException(uiError.getErrorMessage(), true);
        }
        // On success the new client's id comes from the entity in the response.
        return createClientResp.getResponse().getEntity().getClientId();
    }

    /**
     * Returns a GenericEntity holding only the client name and writes the vendor-specific
     * connection data into vsInstInfo. A saved credential, meaning a credential entity with a
     * non-empty name, is used when present; creds then stays null and every vendor branch that
     * passes creds passes null.
     */
    private GenericEntity createEntityForVM(HypervisorInfo hypvInfo, VSVendor vendor,VirtualServerInstance vsInstInfo)
    {
        UserPassword creds = null;
        GenericEntity entity = new GenericEntity();
        entity.setClientName(hypvInfo.getServerName());
        // The vCenter host name starts as the given host name. Some vendors overwrite it below:
        // empty for Google and both Oracle clouds, default for Alibaba, the region for Amazon, and
        // the server name for Azure.
        vsInstInfo.getVmwareVendor().setVcenterHostName(hypvInfo.getHostname());
        vsInstInfo.setVsInstanceType(vendor);


        if (hypvInfo.getCredEntity() != null && StringUtils.isNotEmpty(hypvInfo.getCredEntity().getCredentialName()))
        {
            vsInstInfo.setVirtualServerCredentialinfo(hypvInfo.getCredEntity());
        }
        else
        {
            creds = new UserPassword();
            creds.setUserName(hypvInfo.getVsUserName());
            // An empty password leaves the password unset rather than sending empty bytes.
            if (!StringUtils.isEmpty(hypvInfo.getVsPassword())) {
                creds.setPassword(hypvInfo.getVsPassword().getBytes());
            }
        }
        VMWareVendor vmwareVendor = vsInstInfo.getVmwareVendor();

        switch(vendor) {

        // VMware, Nutanix and vCloud keep the credentials as the virtual center login.
        case VMW:
        case NUTANIX:
        case VCLOUD:
            vmwareVendor.setVirtualCenter(creds);          
            // vCloud always gets an AdminInstanceInfo, but the admin account is enabled only when
            // an admin instance id is given; Long.parseLong throws for non-numeric text.
            if (vendor == VSVendor.VCLOUD){
                AdminInstanceInfo adminInstanceInfo = new AdminInstanceInfo();
                String vCloudAdminInstanceId = hypvInfo.getAdminInstanceId();
                if(!StringUtils.isEmpty(vCloudAdminInstanceId)){
                    adminInstanceInfo.setEnableAdminAccount(true);
                    adminInstanceInfo.setAdminInstanceId(Long.parseLong(vCloudAdminInstanceId));        
                }
                vsInstInfo.setAdminInstanceInfo(adminInstanceInfo);
            }
            break;
        case MICROSOFT:
            HyperV hyperV = vsInstInfo.getHyperV();
            hyperV.setCredentials(creds);
            hyperV.setServerName(hypvInfo.getHostname());
            break;
        case AMAZON:
            AmazonInstanceInfo amazonInfo = new AmazonInstanceInfo();
            // The region is trimmed and a blank one becomes default; the same value is stored as
            // both the vCenter host name and the region endpoints.
            String regionName =  hypvInfo.getRegionName().trim();
            if (StringUtils.isEmpty(regionName)) {
                regionName = "default";
            }
            vmwareVendor.setVcenterHostName(regionName); // Store region Name
            amazonInfo.setRegionEndPoints(regionName); // Store region Name
            amazonInfo.setAccessKey(hypvInfo.getAccessKey());
            amazonInfo.setSecretkey(hypvInfo.getSecretKey().getBytes());
            amazonInfo.setUseIamRole(hypvInfo.getUseIamRole());
            // A non-empty admin instance id turns on the admin account with that id, parsed as a
            // long, which throws for non-numeric text.
            String adminInstanceId = hypvInfo.getAdminInstanceId();
            if(!StringUtils.isEmpty(adminInstanceId)){
                amazonInfo.setEnableAdminAccount(true);
                amazonInfo.setAdminInstanceId(Long.parseLong(adminInstanceId));        
            }
            vsInstInfo.setAmazonInstanceInfo(amazonInfo);
            break;
        case GOOGLE_CLOUD:

            vsInstInfo.getVmwareVendor().setVcenterHostName("");

            GoogleCloud googleCloud = vsInstInfo.getGoogleCloud();
            // Encrypt the user name/email id if .p12 is not present
            if(creds != null && !creds.getUserName().toUpperCase().endsWith(".P12"))
            {
                String encPassword = null;
                try
                {
                    encPassword = Encrypt.encryptionVersion3(creds.getUserName());
                } catch(InvalidKeyException e)
                {
                    e.printStackTrace();
                } catch(NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                } catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                } catch(NoSuchPaddingException e)
                {
                    e.printStackTrace();
                } catch(IllegalBlockSizeException e)
                {
                    e.printStackTrace();
                } catch(BadPaddingException e)
                {
                    e.printStackTrace();
                }
                creds.setUserName(encPassword);
                creds.setPassword(null);       
            }
            googleCloud.setCredentials(creds);
            googleCloud.setServerName(hypvInfo.getServerName());
            // The Google service account id is taken from the subscription id field of
            // HypervisorInfo.
            googleCloud.setServiceAccountId(hypvInfo.getSubscriptionId());

            break;
        case REDHAT_OPENSHIFT:
            // OpenShift keeps the credentials, host name, Gluster host credentials and service
            // token as given, with no encryption.
            RedHatOpenShift redHatOpenShift = vsInstInfo.getRedHatOpenShift();
            redHatOpenShift.setCredentials(creds);
            redHatOpenShift.setServerName(hypvInfo.getHostname());
            redHatOpenShift.setGlusterHostCredentials(hypvInfo.getGlusterHostCredentials());
            redHatOpenShift.setServiceToken(hypvInfo.getServiceToken());
            break;
        case ALIBABA_CLOUD:
            // Alibaba stores only an access key and secret key, and its vCenter host name is set
            // to the fixed text default.
            vmwareVendor.setVcenterHostName("default");
            AlibabaCloudInstanceInfo alibabaInfo = new AlibabaCloudInstanceInfo();
            alibabaInfo.setAccessKey(hypvInfo.getAccessKey());
            alibabaInfo.setSecretkey(hypvInfo.getSecretKey().getBytes());
            vsInstInfo.setAliBabaCloud(alibabaInfo);
            break;
        case ORACLE_VM:
            // Oracle VM keeps the shared credentials; its host name stays the one set at the top.
            OracleVMInstanceInfo oracleVM = vsInstInfo.getOracleVMInfo();
            oracleVM.setCredentials(creds);
            break;
        case ORACLE_CLOUD:
            vsInstInfo.getVmwareVendor().setVcenterHostName("");
            OracleCloud oracleCloud = vsInstInfo.getOracleCloud();
            oracleCloud.setCredentials(creds);
            oracleCloud.setServerName(hypvInfo.getHostname());
            break;
        case ORACLE_CLOUD_INFRASTRUCTURE:
            vsInstInfo.getVmwareVendor().setVcenterHostName("");
            OracleCloudInfrastructure oracleCloudInfrastructure = vsInstInfo.getOracleCloudInfrastructure();
            // The tenancy OCID comes from the tenant id field and the private key file name from
            // the user name field. The key password is set only when a non-empty password is
            // given.
            oracleCloudInfrastructure.setTenancyOCId(hypvInfo.getTenantId());
            oracleCloudInfrastructure.setUserOCId(hypvInfo.getUserId());
            oracleCloudInfrastructure.setFingerPrint(hypvInfo.getFingerPrint());
            oracleCloudInfrastructure.setPrivateKeyFileName(hypvInfo.getVsUserName());
            oracleCloudInfrastructure.setRegionName(hypvInfo.getRegionName());
            if (!cvUtil.isNullOrEmpty(hypvInfo.getVsPassword()))
                oracleCloudInfrastructure.setPrivateKeyPassword(hypvInfo.getVsPassword().getBytes());
            break;
        case AZURE:
            // Classic Azure uses the subscription id as user name and the password field as
            // password, and takes its vCenter host name from the server name.
            vmwareVendor.setVcenterHostName(hypvInfo.getServerName());
            Azure azure = vsInstInfo.getAzure();
            azure.getCredentials().setUserName(hypvInfo.getSubscriptionId());
            azure.getCredentials().setPassword(hypvInfo.getVsPassword().getBytes());
            break;
            
        case AZURE_V2:
        case AZURE_STACK:
            // Azure V2 and Azure Stack use the application id as user name; the password is set
            // only when non-empty.
            AzureResourceManager azureV2 = vsInstInfo.getAzureResourceManager();
            azureV2.setServerName(hypvInfo.getServerName());
            azureV2.setSubscriptionId(hypvInfo.getSubscriptionId());
            azureV2.setTenantId(hypvInfo.getTenantId());
            azureV2.getCredentials().setUserName(hypvInfo.getApplicationId());
            if (!StringUtils.isEmpty(hypvInfo.getVsPassword())){
                azureV2.getCredentials().setPassword(hypvInfo.getVsPassword().getBytes());
            }
            
            String resourceMgrUrl = null;
            // For Azure Stack the server name becomes the URL-decoded resource manager URL, so
            // a%3Ab becomes a:b. UTF-8 is always available in Java, so the catch is not expected
            // to run; if it did, the server name would become null.
            if(vendor == VSVendor.AZURE_STACK){
                try {
                    resourceMgrUrl = URLDecoder.decode(hypvInfo.getResourceMgrUrl(), "UTF-8");
                } catch(UnsupportedEncodingException e) {
                    logger.debug("Not able to decode Resource manager Url");
                }
                azureV2.setServerName(resourceMgrUrl);
            } 
            break;
        case KUBERNETES:            
            K8s kubernetes = vsInstInfo.getK8s();
            kubernetes.setEndpointurl(hypvInfo.getHostname());
            kubernetes.setSecretName(hypvInfo.getVsUserName());
            // A service token, when present, is used instead of the password. Both are stored only
            // in Encrypt.encryptionVersion3 form. If encryption throws, the secret key and secret
            // type stay unset.
            String passwordInPlainText = hypvInfo.getServiceToken() == null ? hypvInfo.getVsPassword() : hypvInfo.getServiceToken();
            try
            {
                String encryptedPassword = Encrypt.encryptionVersion3(passwordInPlainText);
                kubernetes.setSecretKey(encryptedPassword);
                kubernetes.setSecretType(hypvInfo.getSecretType());
            } catch(InvalidKeyException e)
            {
                e.printStackTrace();
            } catch(NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            } catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            } catch(NoSuchPaddingException e)
            {
                e.printStackTrace();
            } catch(IllegalBlockSizeException e)
            {
                e.printStackTrace();
            } catch(BadPaddingException e)
            {
                e.printStackTrace();
            }      
            break;
        case OPENSTACK:
            // OpenStack writes the user, password and domain straight into its own credentials and
            // does not use the shared creds or a saved credential.
            OpenStack openStack = vsInstInfo.getOpenStack();
            openStack.getCredentials().setUserName(hypvInfo.getVsUserName());
            openStack.getCredentials().setPassword(hypvInfo.getVsPassword().getBytes());
            openStack.getCredentials().setDomainName(hypvInfo.getDomainName());
            break;
        case REDHAT:
            // RedHat keeps the shared credentials on its RHEV info.
            vsInstInfo.getRhevInfo().setCredentials(creds);
            break;

        // Other vendors get only the client name, host name and instance type set above.
        default:
            break;
        }   

        return entity;
            
    }

    /**
     * A null or empty list leaves clientInfo without custom attributes. Each selected value is
     * turned into text with String.valueOf, so a null selection is sent as the text null.
     */
    private void setCustomAttributes(List<ClientCustomAttribs> customAttribs, PseudoClientsInfo clientInfo)
    {
        if(customAttribs != null && !customAttribs.isEmpty()) {
            List<ClientCustomAttribute> customAttributes = new ArrayList<ClientCustomAttribute>();
            
            for(ClientCustomAttribs cca : customAttribs) {
                ClientCustomAttribute clientCustomAttrib = new ClientCustomAttribute();
                clientCustomAttrib.setClientCustomAttributeType(cca.getCcaType());
                clientCustomAttrib.setAttributeValue(String.valueOf(cca.getSelectedVal()));
                customAttributes.add(clientCustomAttrib);    
            }
            clientInfo.setCustomAttributes(customAttributes);
        }
    }
    
    /**
     * Lists the VMs of a pseudo-client as name and GUID pairs; the result is empty, never null,
     * when the backend returns none.
     */
    public List<VMInfo> getVms(Integer serverId)
    {
        logger.trace("Fetching VMs");
        BrowseInventory inventory = serverBroker.getResponse(RequestObject.get("/VM?PseudoClientId="+serverId), BrowseInventory.class);

        List<VMInventoryInfo> invInfo = inventory.getInventoryInfo();
        List<VMInfo> vms = new ArrayList<VMInfo>();
        
        if(invInfo != null && !invInfo.isEmpty()) {
            for(VMInventoryInfo vmInv :invInfo) {
                VMInfo vmInfo = new VMInfo();

                vmInfo.setStrVMName(vmInv.getName());
                vmInfo.setStrVMUUID(vmInv.getStrGUID());
                vms.add(vmInfo);
            }
        }
        
        return vms;
    }
    
    /**
     * Uses form encoding, so a space becomes a plus sign, turning "my host" into my+host.
     * URLEncoder does not accept a null url, so values that may be null go through encodeValue.
     * UTF-8 is always present, so the null return is not expected.
     */
    public String urlEncode(String url)
    {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * String.valueOf turns a null value into the text null before encoding, so null fields appear
     * in URLs as null instead of throwing.
     */
    private String encodeValue(String value)
    {
        return urlEncode(String.valueOf(value));
    }

    /**
     * Builds one item and recurses into its children, passing down the path built here as the
     * parent path. A node without children gets null children, not an empty list.
     */
    private VsaInventoryItem createVsaInventoryItem(String parentInventoryPath, VMInventoryInfo vmInv, String elementSeperator, String vendor)
    {
        // An empty separator means ':'; the resolved separator is passed down the recursion, so
        // every level of the tree uses the same one.
        String seperator = elementSeperator.isEmpty() ? ":" : elementSeperator;
        String inventoryPath = VsaInventoryItem.createInventoryPath(parentInventoryPath, vmInv.getType(), vmInv.getName(), seperator);
        // The GUID is appended after the separator: URL-encoded for Microsoft, as-is for other
        // vendors, and not at all when empty. With separator ':' and GUID g1, the path from
        // createInventoryPath gains :g1.
        if (vendor != null && vendor.equals(VSVendor.MICROSOFT.toString()))
            inventoryPath += seperator + urlEncode(vmInv.getStrGUID());
        else if (!vmInv.getStrGUID().equals(""))
            inventoryPath += seperator + vmInv.getStrGUID();
        ArrayList<VsaInventoryItem> children = null;

        List<VMInventoryInfo> vmInvChildren = vmInv.getInventoryInfo(false);

        if(vmInvChildren != null && !vmInvChildren.isEmpty()) {
            children = new ArrayList<VsaInventoryItem>();

            for(VMInventoryInfo viChild : vmInvChildren) {
                children.add(createVsaInventoryItem(inventoryPath, viChild, seperator, vendor));
            }
        }

        return new VsaInventoryItem.Builder().withType(vmInv.getType())
                                                              .withGuid(vmInv.getStrGUID())
                                                              .withDisplayName(vmInv.getName())
                                                              .withInventoryPath(inventoryPath)
                                                              .withChildren(children)
                                                              .withPoweredOff(vmInv.getPoweredOff())
                                                              .withTemplateVM(vmInv.getTemplateVM())
                                                              .withToolsStatus(vmInv.getToolsStatus())
                                                              .build();
    }
    
    /**
     * Lists every supported server, with plain vendor names because the locale is null.
     */
    public List<VSAClient> getServers() {
        return getServers(null, null, null);    		
    }

    /**
     * Same as getServers but kept to Kubernetes clients.
     */
    public List<VSAClient> getK8sServers() {
        return getServers(null, null, VSVendor.KUBERNETES);
    }

    /**
     * Fetches the VSA pseudo-clients for a company and converts them. Only KUBERNETES as appId
     * narrows the list; any other appId, null included, returns every client. A null locale gives
     * enum names instead of localized vendor labels.
     */
    public List<VSAClient> getServers(Locale locale, String companyId, VSVendor appId)
    {
        List<VSPseudoClientInfo> pseudoClientList = entityService.getVSAClients(companyId);
        if(pseudoClientList != null && pseudoClientList.size() > 0 && appId == VSVendor.KUBERNETES) {
            List<VSPseudoClientInfo> filteredClientList = new ArrayList<>();
            for(VSPseudoClientInfo client:pseudoClientList) {
                if(client.getVSInstanceType() == VSVendor.KUBERNETES) {
                    filteredClientList.add(client);
                }
            }
            pseudoClientList = filteredClientList;
        }
        return createVSAClientsList(pseudoClientList, locale, false);
    }

    /**
     * Converts pseudo-clients into VSAClient rows for the UI. Backup and restore flags come from
     * the activity-control options, staying false when absent and taking the last matching option
     * when several exist. Custom attributes become a map keyed by ClientCustomAttribsEnum, where a
     * repeated type keeps its last value.
     */
    public List<VSAClient> createVSAClientsList(List<VSPseudoClientInfo> pseudoClientList, Locale locale, Boolean isServerSideFiltered) {
    List<VSAClient> vsaClients = new ArrayList<>();
    for(VSPseudoClientInfo client:pseudoClientList) {
	boolean backupEnabled = false;
    boolean restoreEnabled = false;
      List<ActivityControlOptions> ops = client.getClientActivityControl().getActivityControlOptions();
      for(ActivityControlOptions controlOp: ops) {
        if(controlOp.getActivityType() == EntityActivityType.BACKUP) {
          backupEnabled = controlOp.getEnableActivityType();
        }
        if(controlOp.getActivityType() == EntityActivityType.RESTORE) {
          restoreEnabled = controlOp.getEnableActivityType();
        }
    }
      List<ClientCustomAttribute> customAttribs = client.getCustomAttributes();
      Map<ClientCustomAttribsEnum, String> customAttribsMap = new HashMap<>();
      for(ClientCustomAttribute cca : customAttribs) {
        customAttribsMap.put(ClientCustomAttribsEnum.getForType(cca.getClientCustomAttributeType()), cca.getAttributeValue());
    	}
      // A missing vendor is replaced by NONE on the input object itself. NONE is not supported, so
      // such clients are dropped unless isServerSideFiltered is true.
      if(client.getVSInstanceType() == null) client.setVSInstanceType(VSVendor.NONE);
      // When the caller says the list is already filtered on the server, every client is kept,
      // including vendors this class does not support.
      if (isServerSideFiltered || isSupportedVendor(client.getVSInstanceType())) {
        String localizedType = getLocalizedVendor(client.getVSInstanceType(), locale);
        vsaClients.add(new VSAClient.Builder().withClientId(client.getClient().getClientId())
          .withName(client.getClient().getDisplayName())
          .withClientName(client.getClient().getClientName())
          .withType(client.getVSInstanceType().name())
          .withLocalizedType(localizedType)
          .withBackupsEnabled(backupEnabled)
          .withAttributes(customAttribsMap)
          .withRestoresEnabled(restoreEnabled)				  
          .withHostName(client.getClient().getHostName())
          .withStatus(client.getStatus())
          .withInstanceId(client.getInstance().getInstanceId())
          .withEntityInfo(client.getClient().getEntityInfo())
        .build());
    }
  }
    return vsaClients;
}

    /**
     * Returns the localized label for a vendor from the localization.servers bundle, or the enum
     * name when the locale is null, such as VMW. Vendors not listed here use label.vendor.none.
     */
    public String getLocalizedVendor(VSVendor vendorType, Locale locale) {
    String localizedType = null;
    String propertyString = null;

    if(locale != null) {
        switch(vendorType) {
        case VMW: propertyString = "label.vendor.vmware"; break;
        case MICROSOFT: propertyString = "label.vendor.ms"; break;
        case NUTANIX: propertyString = "label.vendor.nutanix"; break;
        case AMAZON: propertyString = "label.vendor.amazon"; break;
        case GOOGLE_CLOUD: propertyString = "label.vendor.googleCloud"; break;
        case REDHAT_OPENSHIFT: propertyString = "label.vendor.redHatOpenShift"; break;
        case ALIBABA_CLOUD: propertyString = "label.vendor.alibaba_cloud"; break;
        case ORACLE_VM: propertyString = "label.vendor.oracle_vm"; break;
        case ORACLE_CLOUD: propertyString = "label.vendor.oracle_cloud"; break;
        case ORACLE_CLOUD_INFRASTRUCTURE: propertyString = "label.vendor.oracle_cloud_infrastructure"; break;
        case AZURE: propertyString = "label.vendor.azure"; break;
        case AZURE_V2: propertyString = "label.vendor.azure_v2"; break;
        case AZURE_STACK: propertyString = "label.vendor.azure_stack"; break;
        case KUBERNETES: propertyString = "label.vendor.kubernetes"; break;
        case OPENSTACK: propertyString = "label.vendor.openstack"; break;
        case REDHAT: propertyString = "label.vendor.redhat"; break;
        case VCLOUD: propertyString = "label.vendor.vcloud"; break;
        case XEN_SERVER: propertyString = "label.vendor.xen"; break;
        default: propertyString = "label.vendor.none"; break;
        }
            localizedType = CVCoreUtil.getLocalizedStringForBundle(propertyString, "localization.servers", locale);
        } else {
            localizedType = vendorType.name();
    }
        return localizedType;
    }
    
    /**
     * Updates an existing server's connection settings. It works out the user name, host and
     * domain to verify for the vendor, writes the new password into that vendor's part of appProp,
     * checks the credentials through validateCredentials, and only then saves through
     * setAppProperties. Verification fails by throwing, so bad credentials leave the stored
     * properties untouched.
     */
    public void editServer(ApplicationProp appProp, String password, List<GenericEntity> proxyList)
    {
        String userName = "";
        String hostName = "";
        String domain = "";
        VSVendor vendor = appProp.getVirtualServerInfo().getVendor();
        hostName = appProp.getVirtualServerInfo().getHostName();
        Boolean useIamRole = appProp.getVirtualServerInfo().getAmazonInstanceInfo().getUseIamRole();
        Boolean isSTSAssumeRole = false;
        String userNameDelimeter = "|";
        String credentialId = "";
        // When a saved credential id is set, the typed password is ignored and the stored virtual
        // center password is cleared; the id travels to validateCredentials as a header instead.
        if(appProp.getVirtualServerInfo().getVirtualServerCredentialinfo().getCredentialId() != 0)
        {
            credentialId = appProp.getVirtualServerInfo().getVirtualServerCredentialinfo().getCredentialId().toString();
            password = "";
            appProp.getVirtualServerInfo().setVcPassword(null);
        }

        boolean bSetMemberServers = false;
        switch(vendor) {

        // These five vendors share the virtual center credentials, and only they supply a domain
        // for verification.
        case VMW:
        case MICROSOFT:
        case NUTANIX:
        case OPENSTACK:
        case REDHAT:
            userName = appProp.getVirtualServerInfo().getVcPassword().getUserName();
            domain = appProp.getVirtualServerInfo().getVcPassword().getDomainName();
            appProp.getVirtualServerInfo().getVcPassword().setPassword(password.getBytes());
            break;
        case AMAZON:
            // Without an IAM role the access key is the login. A key starting with one of the
            // three arn:...:iam prefixes, such as arn:aws:iam::1:role/r, is an STS assume-role: no
            // password is sent and the secret key is not replaced.
            if (!useIamRole)
            {
                userName = appProp.getVirtualServerInfo().getAmazonInstanceInfo().getAccessKey();
                isSTSAssumeRole = (!userName.isEmpty() && (userName.startsWith("arn:aws:iam") || userName.startsWith("arn:aws-us-gov:iam") || userName.startsWith("arn:aws-cn:iam")));
                if(isSTSAssumeRole){
                    password = ""; 
                } else {
                    appProp.getVirtualServerInfo().getAmazonInstanceInfo().setSecretkey(password.getBytes());    
                }
            }
            else
            {
              // With an IAM role no secret is used, so the password and the access key are both
              // cleared.
              password = "";
              appProp.getVirtualServerInfo().getAmazonInstanceInfo().setAccessKey("");
            }
            
            // Proxies are replaced only for Amazon servers without an admin instance (id 0) and
            // only when a non-empty list is given. Each entry is rebuilt as a fresh client entity
            // holding just id and name.
            if(proxyList != null && proxyList.size() > 0 
                    && appProp.getVirtualServerInfo().getAmazonInstanceInfo().getAdminInstanceId() == 0L){
                bSetMemberServers = true;
                List<GenericEntity> associatedMemberServers = new ArrayList<GenericEntity>();
                GenericEntity proxyObj = null;
                for(GenericEntity proxy: proxyList){
                    proxyObj = new GenericEntity();
                    proxyObj.set_type_(EntityType.CLIENT_ENTITY);
                    proxyObj.setClientId(proxy.getClientId());
                    proxyObj.setClientName(proxy.getClientName());            
                    associatedMemberServers.add(proxyObj);
                }
                appProp.getVirtualServerInfo().setAssociatedMemberServer(associatedMemberServers);
            }
            
            break;
        case GOOGLE_CLOUD:
            telnerex.msgs.web.EVGui.GoogleCloud googleCloud = appProp.getVirtualServerInfo().getGoogleCloud();
            googleCloud.setServerName(hostName);
            // Encrypt the user name/email id if .p12 is not present
            if(!googleCloud.getCredentials().getUserName().toUpperCase().endsWith(".P12"))
            {
                String encPassword = null;
                try
                {
                    encPassword = Encrypt.encryptionVersion3(googleCloud.getCredentials().getUserName());
                } catch(InvalidKeyException e)
                {
                    e.printStackTrace();
                } catch(NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                } catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                } catch(NoSuchPaddingException e)
                {
                    e.printStackTrace();
                } catch(IllegalBlockSizeException e)
                {
                    e.printStackTrace();
                } catch(BadPaddingException e)
                {
                    e.printStackTrace();
                }
                userName = encPassword + userNameDelimeter + googleCloud.getServiceAccountId();
                googleCloud.getCredentials().setUserName(encPassword);
                googleCloud.getCredentials().setPassword(password.getBytes());       
            }
            else
            {
                googleCloud.getCredentials().setPassword(password.getBytes());
                userName = googleCloud.getCredentials().getUserName() + userNameDelimeter + googleCloud.getServiceAccountId();
            }
            break;
        case REDHAT_OPENSHIFT:
            // OpenShift verifies with the host and user already stored; the typed password is
            // passed to verification but not written into appProp.
            telnerex.msgs.web.EVGui.RedHatOpenShift redHatOpenShift = appProp.getVirtualServerInfo().getRedHatOpenShift();
            hostName = redHatOpenShift.getServerName();
            userName = redHatOpenShift.getCredentials().getUserName();
            break;
        case ALIBABA_CLOUD:
            userName = appProp.getVirtualServerInfo().getAliBabaCloud().getAccessKey();
            appProp.getVirtualServerInfo().getAliBabaCloud().setSecretkey(password.getBytes());
            break;
        case ORACLE_VM:
            userName = appProp.getVirtualServerInfo().getVcPassword().getUserName();
            appProp.getVirtualServerInfo().getVcPassword().setPassword(password.getBytes());
            break;
        case ORACLE_CLOUD:
            userName = appProp.getVirtualServerInfo().getOracleCloud().getCredentials().getUserName();
            appProp.getVirtualServerInfo().getOracleCloud().getCredentials().setPassword(password.getBytes());
            break;
        case ORACLE_CLOUD_INFRASTRUCTURE:
            // Verification uses the tenancy OCID as host and joins user OCID, fingerprint, key
            // file name and region with '|'. When no key password is stored, an empty password is
            // sent.
            hostName = appProp.getVirtualServerInfo().getOracleCloudInfrastructure().getTenancyOCId();
            userName = appProp.getVirtualServerInfo().getOracleCloudInfrastructure().getUserOCId() + userNameDelimeter + 
                appProp.getVirtualServerInfo().getOracleCloudInfrastructure().getFingerPrint()  + userNameDelimeter + 
                appProp.getVirtualServerInfo().getOracleCloudInfrastructure().getPrivateKeyFileName()  + userNameDelimeter + 
                appProp.getVirtualServerInfo().getOracleCloudInfrastructure().getRegionName();
            if (appProp.getVirtualServerInfo().getOracleCloudInfrastructure().getPrivateKeyPassword() == null){
                password = "";
            }
            break;
        case AZURE:
            // Classic Azure stores the new password as both password and confirm password.
            userName = appProp.getVirtualServerInfo().getAzure().getCredentials().getUserName();
            appProp.getVirtualServerInfo().getAzure().getCredentials().setPassword(password.getBytes());
            appProp.getVirtualServerInfo().getAzure().getCredentials().setConfirmPassword(password.getBytes());
            break;
        case AZURE_V2:
        case AZURE_STACK:
            telnerex.msgs.web.EVGui.AzureResourceManager azureRm = appProp.getVirtualServerInfo().getAzureResourceManager();
            userName = azureRm.getCredentials().getUserName();
            // An empty password keeps the stored secret, so a user can edit other fields without
            // typing it again.
            if(StringUtils.isNotEmpty(password)){
                azureRm.getCredentials().setPassword(password.getBytes());
                azureRm.getCredentials().setConfirmPassword(password.getBytes());
            }
            
            // The host sent for verification is subscription id, a backslash, then tenant id when
            // present, giving sub1\ten1, or sub1\ alone.
            hostName = azureRm.getSubscriptionId() + "\\";
            if(StringUtils.isNotEmpty(azureRm.getTenantId())) {
                hostName += azureRm.getTenantId();
            }      
            
            // Azure Stack replaces that with serverName?SubscriptionId=s&TenantId=t and
            // URL-encodes it whole, giving %3F, %3D and %26 in place of ?, = and &.
            // validateCredentials inserts the host without encoding, so this keeps the query parts
            // inside one value.
            if(vendor == VSVendor.AZURE_STACK) {
                hostName = azureRm.getServerName() + "?SubscriptionId=" + azureRm.getSubscriptionId();
                if(StringUtils.isNotEmpty(azureRm.getTenantId())) {
                    hostName += ("&TenantId=" + azureRm.getTenantId());
                }
                hostName = urlEncode(hostName);
            }
            
            break;
        case KUBERNETES:
            // Kubernetes stores the password as the secret key as given; its user name stays empty
            // for verification.
            appProp.getVirtualServerInfo().getK8s().setSecretKey(password);            
            break;
        default:
            break;
        }

        int proxyClientId = 2; // default proxy client when no member server is associated
        if(appProp.getVirtualServerInfo().getAssociatedMemberServer().size() > 0){
            GenericEntity entity = appProp.getVirtualServerInfo().getAssociatedMemberServer().get(0);
            // When member servers exist, the first entry is used; Math.max picks whichever of
            // client id and group id is set, so client 0 with group 7 gives 7.
            proxyClientId = Math.max(entity.getClientId(), entity.getClientGroupId());           
        }

        int instanceIdForProxy = 0;
        // The admin instance id is forwarded only when the Amazon admin account is enabled and the
        // id is non-zero.
        if (appProp.getVirtualServerInfo().getAmazonInstanceInfo().getEnableAdminAccount() && appProp.getVirtualServerInfo().getAmazonInstanceInfo().getAdminInstanceId() != 0) {
            instanceIdForProxy = appProp.getVirtualServerInfo().getAmazonInstanceInfo().getAdminInstanceId().intValue();
        }
        // Verification throws on a non-zero code, so the member-server cleanup and the save below
        // run only for valid credentials.
        validateCredentials(userName, password, hostName, vendor, proxyClientId, domain, useIamRole, isSTSAssumeRole, instanceIdForProxy, credentialId);
        
        if(VSVendor.AMAZON.equals(vendor) && bSetMemberServers){
            for(GenericEntity each: appProp.getVirtualServerInfo().getAssociatedMemberServer()){
                // A client entry whose group id reads 0 gets its group id set to null, so it is
                // sent as a client only.
                if(each.getClientGroupId(false) != null && each.getClientGroupId(false).intValue() == 0 && each.getClientId() > 0){
                    each.setClientGroupId(null);
                }
            }
        }
        // Unless new Amazon proxies were set above, the member-server list is set to null, so the
        // saved properties carry no member-server list.
        if(!VSVendor.AMAZON.equals(vendor) || !bSetMemberServers)
            appProp.getVirtualServerInfo().setAssociatedMemberServer(null);
        // Saving also refreshes the cached application properties and instance list for the
        // client.
        setAppProperties(appProp);
    }

    /**
     * Asks the backend to check credentials through a GET on the fixed client 2 verify path, with
     * host, vendor enum value and proxy client id as query values. The IAM, STS and proxy-instance
     * values are appended only when true or non-zero: IAM alone with proxy 2 ends in
     * proxyclientId=2&IAMRole=true. The host is inserted without encoding, so callers must encode
     * it. Credentials, domain and credential id go in headers, and a non-zero code throws.
     */
    public void validateCredentials(String userName, String password, String hostName, VSVendor vendor, int clientId, String domain, Boolean useIamRole, Boolean isSTSAssumeRole, int instanceIdForProxy, String credentialId)
    {
        String url = "/Client/2/credentials/verify?server="+hostName+"&vendor="+vendor.getEnumValue()+"&proxyclientId="+clientId;
        if (useIamRole) {
            url = url.concat("&IAMRole="+useIamRole);
        }
        if(isSTSAssumeRole){
            url = url.concat("&STSAssumeRole="+isSTSAssumeRole);            
        }
        if (instanceIdForProxy != 0) {
            url = url.concat("&InstanceIdForProxy="+instanceIdForProxy);
        }
        RequestObject verifyCredentialsReq = RequestObject.get(url);
        verifyCredentialsReq.addCustomHeader("login", userName);
        verifyCredentialsReq.addCustomHeader("password", password);
        verifyCredentialsReq.addCustomHeader("domainName", domain);
        verifyCredentialsReq.addCustomHeader("credentialId", credentialId);

        GenericResp verifyCredentialsResp = serverBroker.getResponse(verifyCredentialsReq, GenericResp.class);
        
        if(verifyCredentialsResp.getErrorCode(true).intValue() != 0) {
            throw new ServerException(verifyCredentialsResp.getErrorCode(true).intValue(), verifyCredentialsResp.getErrorMessage(), true);            
        }
    }


    /**
     * Changes a VMware server's credentials and, optionally, its host. The passwords arrive
     * Base64-encoded: verification decodes them, while the credentials post sends them still
     * encoded. The order is verify, then host change, then credentials, then refresh, so a failure
     * at any step stops the later ones.
     */
    public void editServerVMWare(Integer serverId, String userName, String currPassword, String newPassword, String hostName, String newHostName, Integer instanceId)
    {
        RequestObject reqObj = RequestObject.post("Client/"+ serverId +"/Properties/Credentials", null);
        boolean isHostNameChanged = false;
        // A host counts as changed only when it differs ignoring case, so editing only the letter
        // case does not trigger a host update.
        if (newHostName != null && !newHostName.equalsIgnoreCase(hostName)) {
            reqObj.addParam("newHost", newHostName);
            isHostNameChanged = true;
        }
        
        ClientInfo clientInfo = entityService.getClientForId(serverId);
        //verify credentials
        String hostNameToVerify = hostName;
        if (isHostNameChanged) {
            hostNameToVerify = newHostName;
        }
        // The vendor value comes from the cached client info; the new host is verified when it
        // changed, otherwise the current one.
        RequestObject verifyCredentialsReq = RequestObject.get("/Client/2/credentials/verify?server="+encodeValue(hostNameToVerify)+"&vendor="+clientInfo.getPseudoClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo().getVsInstanceType().getEnumValue()+"&instanceId="+instanceId);
        verifyCredentialsReq.addCustomHeader("login", userName);
        String passwordToVerify = Base64.decode(currPassword);
        // The new password is verified only when it is not blank and differs from the current one;
        // otherwise the current password is checked.
        if (StringUtils.isNotBlank(newPassword) && !currPassword.equals(newPassword)) {
            passwordToVerify = Base64.decode(newPassword);
        }
        verifyCredentialsReq.addCustomHeader("password", passwordToVerify);

        GenericResp verifyCredentialsResp = serverBroker.getResponse(verifyCredentialsReq, GenericResp.class);
        
        if(verifyCredentialsResp.getErrorCode(true).intValue() != 0) {
            throw new ServerException(verifyCredentialsResp.getErrorCode(true).intValue(), verifyCredentialsResp.getErrorMessage(), true);            
        } 

        // The host is updated in its own request before the credentials post, so a host failure
        // throws before any credential change.
        if (isHostNameChanged) {
            RequestObject clientPropertiesRequestObj = RequestObject.post("Client/"+ serverId +"/Properties/Host", null);
            clientPropertiesRequestObj.addParam("newHost", newHostName);
            GenericResp resp = serverBroker.getResponse(clientPropertiesRequestObj, GenericResp.class);

            if(resp.getErrorCode(true).intValue() != 0) {
                throw new ServerException(resp.getErrorCode(true).intValue(), resp.getErrorMessage(), true);        
            }
        }

        reqObj.addParam("userName", userName);
        reqObj.addParam("userCurrentPassword", currPassword);   
        // With no new password, the current one is sent as the new password, keeping the stored
        // secret.
        if (StringUtils.isNotBlank(newPassword) && !currPassword.equals(newPassword)) {
            reqObj.addParam("userNewPassword", newPassword);
        } else {
            reqObj.addParam("userNewPassword", currPassword);
        }
        GenericResp resp = serverBroker.getResponse(reqObj, GenericResp.class);

        if(resp.getErrorCode(true).intValue() != 0) {
            throw new ServerException(resp.getErrorCode(true).intValue(), resp.getErrorMessage(), true);        
        }

        entityService.refreshClient(serverId);        
    }
        
    /**
     * Sets a new display name through a client properties post. The reply is read as text and not
     * checked, and the client's cache entry is refreshed afterwards.
     */
    public void editServerDisplayName(Integer serverId, String newDisplayName)
    {
        SetClientPropertiesRequest request = new SetClientPropertiesRequest();
        request.getClientProperties().getClient().setDisplayName(newDisplayName);
        request.getClientProperties().getClient().getClientEntity().setClientId(serverId);
        RequestObject reqObj = RequestObject.post("Client/"+ serverId, request);
        serverBroker.getResponse(reqObj, String.class);
        entityService.refreshClient(serverId);
    }
    
    /**
     * Replaces the proxies of an instance. Each IdIdName becomes a member server: id2 0 a client,
     * id2 1 a client group, and any other id2 an entity with no type or id. The returned object is
     * the locally built instance holding the sent list, not a reply from the backend.
     */
    public VirtualServerInstance updateProxyForClient(int instanceId, List<IdIdName> proxyMap)
    {
        GenericEntity gEntity = new GenericEntity();
        gEntity.set_type_(EntityType.INSTANCE_ENTITY);
        gEntity.setInstanceId(instanceId);
        Associations association = new Associations();
        association.setEntity(Arrays.asList(gEntity));
        
        List<MemberServer> members = new ArrayList<MemberServer>();
        for (IdIdName proxy : proxyMap)
        {
            MemberServer memberServer = new MemberServer();
            GenericEntity ge = new GenericEntity();
            if (proxy.getId2() == 0)
            {
                ge.set_type_(EntityType.CLIENT_ENTITY);
                ge.setClientId(proxy.getId1());
                ge.setClientName(proxy.getName());
            }
            
            if (proxy.getId2() == 1)
            {
                ge.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                ge.setClientGroupId(proxy.getId1());
                ge.setClientGroupName(proxy.getName());
            }
            
            memberServer.setClient(ge);
            members.add(memberServer);
        }
        MemberServers associatedClients = new MemberServers();
        associatedClients.setMemberServers(members);
        VirtualServerInstance vsInstance = new VirtualServerInstance();
        vsInstance.setAssociatedClients(associatedClients);
        
        InstanceInformation instanceProp = new InstanceInformation();
        InstanceInformation entityInfo = entityService.getInstanceForId(instanceId);
        // Instances with application id 134 store proxies as access nodes with an OVERWRITE
        // operation; all others store them as the VS instance's associated clients.
        if (entityInfo != null && entityInfo.getInstance().getApplicationId() == 134) {        
            instanceProp.getCloudAppsInstance().getGeneralCloudProperties().getAccessNodes().setMemberServersOperationType(telnerex.msgs.web.App.ListOperationType.OVERWRITE);
            instanceProp.getCloudAppsInstance().getGeneralCloudProperties().getAccessNodes().setMemberServers(members);
        } else {
            instanceProp.setVirtualServerInstance(vsInstance);
        }
        
        UpdateInstancePropertiesRequest req = new UpdateInstancePropertiesRequest();
        req.setAssociation(association);
        req.setInstanceProperties(instanceProp);
        
        // The 134 path saves through instanceService with the existing instance type copied in and
        // returns early, so the cache refresh below is skipped here.
        if (entityInfo != null && entityInfo.getInstance().getApplicationId() == 134) {
            GenericEntity genEntity = new GenericEntity();
            genEntity.setClientId(entityInfo.getInstance().getClientId());
            genEntity.setApplicationId(entityInfo.getInstance().getApplicationId());
            genEntity.setInstanceId(entityInfo.getInstance().getInstanceId());
            instanceProp.getCloudAppsInstance().setInstanceType(entityInfo.getCloudAppsInstance().getInstanceType());
            instanceService.updateInstance(genEntity, instanceProp, null, null);
            return vsInstance;
        }
        else {    
            RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", req);
            UpdateInstancePropertiesResponse response = serverBroker.getResponse(reqHolder, UpdateInstancePropertiesResponse.class);
        
            List<GenericEntityResponse> resp = response.getResponse();
            // Any per-entity response with a non-zero code throws with that entity's code and
            // text.
            if (resp != null)
            {
                for (GenericEntityResponse geResp : resp)
                    if (geResp.getErrorCode(true) != 0)
                        throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);            
            }        
        }

        // The instance is read again after the update to find its owning client for the
        // instance-list refresh.
        InstanceInformation updatedInstance = entityService.getInstanceForId(instanceId);
        entityService.refreshAppPropsForInstance((long)instanceId);
        entityService.refreshInstanceDetails(instanceId);
        entityService.refreshInstancesPerClient(updatedInstance.getInstance().getClientId(),106);   
        
        return vsInstance;
    }

    /**
     * Sets the vCenters tied to a vCloud server's instance. A client with no instance gets the
     * localized permission error. Each vCenter id is looked up in the client cache for its name,
     * one lookup per id. Per-entity errors throw, and on success the caches are refreshed.
     */
    public void updateVcentersForVcloud(int serverId, List<Integer> vcenterList)
    {
        InstanceInformation instance = getInstanceInformationForClient(serverId);
        if(instance == null) {
            throw new ServerException(clientPropUtil.localizeWithClientBundle("error.permission", "localization.messages", sessionContext.getLocale()));
        }
        int instanceId = instance.getInstance().getInstanceId(); 
        GenericEntity gEntity = new GenericEntity();
        gEntity.set_type_(EntityType.INSTANCE_ENTITY);
        gEntity.setInstanceId(instanceId);
        Associations association = new Associations();
        association.setEntity(Arrays.asList(gEntity));
        
        List<MemberServer> members = new ArrayList<MemberServer>();
        for (Integer vcenterId : vcenterList)
        {
            MemberServer memberServer = new MemberServer();
            GenericEntity ge = new GenericEntity();
            ge.set_type_(EntityType.CLIENT_ENTITY);
            ge.setClientId(vcenterId);
            ClientInfo clientInfo = entityService.getClientForId(vcenterId);
            ge.setClientName(clientInfo.getClient().getClientEntity().getClientName());
            memberServer.setClient(ge);
            members.add(memberServer);
        }
        MemberServers associatedVcenterClients = new MemberServers();
        associatedVcenterClients.setMemberServers(members);
        VirtualServerInstance vsInstance = new VirtualServerInstance();
        vsInstance.getVCloudInstanceInfo().setAssociatedVCenters(associatedVcenterClients);
        InstanceInformation instanceProp = new InstanceInformation();
        instanceProp.setVirtualServerInstance(vsInstance);
        
        UpdateInstancePropertiesRequest req = new UpdateInstancePropertiesRequest();
        req.setAssociation(association);
        req.setInstanceProperties(instanceProp);
        
        RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", req);
        UpdateInstancePropertiesResponse response = serverBroker.getResponse(reqHolder, UpdateInstancePropertiesResponse.class);
        
        List<GenericEntityResponse> resp = response.getResponse();
        if (resp != null)
        {
            for (GenericEntityResponse geResp : resp)
                if (geResp.getErrorCode(true) != 0)
                    throw new ServerException(geResp.getErrorCode().intValue(), geResp.getErrorString(), true);            
        }
        
        entityService.refreshAppPropsForInstance((long)instanceId);
        entityService.refreshInstanceDetails(instanceId);
        entityService.refreshInstancesPerClient();
    }

    public void deleteServer(Integer serverId, String serverName){        
        // Deletes the virtualization agent by client name, which is encoded, with the agent name
        // fixed to Q_VIRTUAL_SERVER.
        RequestObject reqHolder = RequestObject.delete("Client/Agent?clientName=" + encodeValue(serverName) + "&agentName=Q_VIRTUAL_SERVER");
        try {
            serverBroker.getResponse(reqHolder, String.class);
        }
        catch (Exception ex){
            // The backend's error reply with a non-zero code supplies the message, and otherwise
            // the localized default names the server.
            String errorMessage = clientPropUtil.localizeWithClientBundle("error.delete.client", "localization.servers", sessionContext.getLocale(), new Object[]{serverName});
            if(ex instanceof ServerException && ((ServerException)ex).isBackendError() && ((ServerException)ex).getErrorCode() != 0) {
                errorMessage = ex.getMessage();
            }
            throw new ServerException(errorMessage, true);
        }
   }
       
    /**
     * Returns the VS section of the instance read directly from the backend by
     * getInstanceInformation, which holds its associated proxies.
     */
    public VirtualServerInstance getProxyForClient(int instanceId)
    {
        InstanceInformation instanceInfo = getInstanceInformation(instanceId);
        
        return instanceInfo.getVirtualServerInstance();
    }

    /**
     * Returns the given clients followed by every client group from the entity cache, with no
     * vendor filtering on the groups.
     */
    public List<ProxyEntity> addGroupsAndConvertToProxyEntity(List<ClientEntity> clients) {
        List<ServerGroup> groups = entityService.getClientGroups();
        List<ProxyEntity> entities = new ArrayList<>();
        for(ClientEntity client : clients)
            entities.add(new ProxyEntity(client));
        for(ServerGroup group : groups)
            entities.add(new ProxyEntity(group));
        return entities;
    }
    
    public List<ProxyEntity> getProxyServersAndGroupsList(String vendor, String platform)
    {
        // Amazon and OCI names are blanked, so for them the list is fetched without a vendor
        // filter.
        if(VSVendor.AMAZON.name().equals(vendor) || VSVendor.ORACLE_CLOUD_INFRASTRUCTURE.name().equals(vendor)) {
            vendor = "";
        }
        // Clients come first, then groups, each group rebuilt as a ServerGroup holding only its id
        // and name.
        StringBuilder api = new StringBuilder("/VSAClientAndClientGroupList");
        buildQueryParamsForFetchingProxy(vendor, platform, null, api);
        GetVSAClientsAndClientGroups clientsAndGroups = serverBroker.getResponse(RequestObject.get(api.toString()), GetVSAClientsAndClientGroups.class);
        List<ProxyEntity> entities = new ArrayList<>();
        for(ClientEntity client : clientsAndGroups.getClients())
            entities.add(new ProxyEntity(client));
        for(ClientGroupEntity group : clientsAndGroups.getClientGroups()) {
            entities.add(new ProxyEntity(new ServerGroup().setId(group.getClientGroupId()).
                                         setName(group.getClientGroupName())));
        }
        return entities;
    }

    public List<ClientEntity> getProxyServersList(String vendor, String platform)
    {
        return getProxyServersList(vendor, platform, "");
    }

    /**
     * Lists proxy clients, optionally limited by vendor, platform and a package list, through the
     * VSAClientList query built below.
     */
    public List<ClientEntity> getProxyServersList(String vendor, String platform, String packageList)
    {
        StringBuilder reqString = new StringBuilder("VSAClientList");
        buildQueryParamsForFetchingProxy(vendor, platform, packageList, reqString);
        RequestObject reqHolder = RequestObject.get(reqString.toString());
        return serverBroker.getResponse(reqHolder, GetClientsForPackage.class).getClients();
    }

    /**
     * Appends the query values for proxy lists. The user id is always sent; Azure and Azure Stack
     * use platform 0 when none is given; nine vendors add a vendor filter; packages are added only
     * when non-empty. VMW with no platform gives ?userId=5&filter=VMW for user 5.
     */
    private void buildQueryParamsForFetchingProxy(String vendor, String platform, String packageList, StringBuilder api) {
        api.append("?userId=").append(loginContext.getUserEntity().getUserId());
        if(cvUtil.isNullOrEmpty(platform) && (VSVendor.AZURE.name().equals(vendor) || VSVendor.AZURE_STACK.name().equals(vendor)))
            platform = "0";
        if(!cvUtil.isNullOrEmpty(platform))
            api.append("&platform=" + platform);
        if(VSVendor.NUTANIX.name().equals(vendor) || VSVendor.AMAZON.name().equals(vendor) || 
                VSVendor.VMW.name().equals(vendor) || VSVendor.ORACLE_VM.name().equals(vendor) || 
                VSVendor.REDHAT.name().equals(vendor) || VSVendor.ORACLE_CLOUD_INFRASTRUCTURE.name().equals(vendor) ||
                VSVendor.ALIBABA_CLOUD.name().equals(vendor) || VSVendor.AZURE_V2.name().equals(vendor) ||
                VSVendor.MICROSOFT.name().equals(vendor))
        {
            api.append("&filter=" + vendor);
        }
        // Google Cloud is filtered to its own vendor unless the user's Console setting enables
        // non-GCP proxies.
        if(VSVendor.GOOGLE_CLOUD.name().equals(vendor) && !getEnableNonGCPProxies())
        {
        	api.append("&filter=" + vendor);
        }
        if(!cvUtil.isNullOrEmpty(packageList))
            api.append("&packages=" + packageList);
    }

    /**
     * With no vendor and no platform, only the user id is sent.
     */
    public List<ClientEntity> getProxyServersList()
    {
        return getProxyServersList("", "");
    }

    /**
     * Discovers the nodes behind a host through the VS browse path, using the proxy id as the
     * first segment when non-zero and otherwise the encoded host name. Host "hv 1" with proxy 0
     * gives /VS/hv+1/hv+1. If encoding fails, the raw name is used. Credentials and credential id
     * go in headers.
     */
    public List<VMHostInfo> getDiscoveredNodes(String hostName, String vsUserName, String vsPassword, int proxyId, String credentialId)
    {
        String encHostName = hostName;
        try {
            encHostName = URLEncoder.encode(hostName, "UTF-8");
        } catch (UnsupportedEncodingException e) { }
        StringBuilder sb = new StringBuilder("/VS/").append(proxyId != 0 ? proxyId : encHostName)
                           .append("/")
                            .append(encHostName)
                            .append("?requestType=1&vsVendor=2");
        RequestObject reqHolder = RequestObject.get(sb.toString());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("login", vsUserName);
        headerMap.put("password", vsPassword);
        headerMap.put("credentialId",credentialId);
        reqHolder.setCustomHeaders(headerMap);
        return serverBroker.getResponse(reqHolder, VirtualMachineDestination.class, new UIError(){
            @Override
            public String getErrorMessage() {
                switch(errorCode) {
                // Code -2 is reported through the localized nodes.discover message naming the
                // host; other codes keep their message.
                case -2: return getErrorMessage("nodes.discover", null, sessionContext.getLocale(), hostName);                
                default: return errorMessage;
                }
            }
        }).getHostInfo();
    }

    public List<VMHostInfo> getDiscoveredNodesWithClientId(Integer clientId, String hostName, int proxyId)
    {
         // An empty host name is filled from the client's stored application properties. The
         // client id takes the second path segment, and the host moves to a query value; no
         // credential headers are sent.
         hostName = StringUtils.isEmpty(hostName) ? getAppProperties(clientId).getVirtualServerInfo().getHostName() : hostName;
         String encHostName = hostName;
         try {
             encHostName = URLEncoder.encode(hostName, "UTF-8");
           } catch (UnsupportedEncodingException e) { }
           StringBuilder sb = new StringBuilder("/VS/").append(proxyId != 0 ? proxyId : encHostName)
                              .append("/")
                               .append(clientId)
                               .append("?hostName=")
                               .append(encHostName)
                               .append("&requestType=1&vsVendor=2");
           RequestObject reqHolder = RequestObject.get(sb.toString());
            // The anonymous UIError can capture only effectively final locals, and hostName is
            // reassigned above, so this copy carries it into the message.
            String vsHostName = hostName;
           return serverBroker.getResponse(reqHolder, VirtualMachineDestination.class, new UIError(){
               @Override
               public String getErrorMessage() {
                   switch(errorCode) {
                   case -2: return getErrorMessage("nodes.discover", null, sessionContext.getLocale(), vsHostName);                
                   default: return errorMessage;
                   }
               }
           }).getHostInfo();    
      }

    /**
     * Replaces a server's custom attributes through a client properties post. The reply is not
     * checked, and the client's cache entry is refreshed afterwards.
     */
    public void editServerCustomAttributes(Integer serverId, List<ClientCustomAttribute> customAttributes)
    {
        SetClientPropertiesRequest request = new SetClientPropertiesRequest();
        
        request.getClientProperties().setCustomAttributes(customAttributes);
        request.getClientProperties().getClient().getClientEntity().setClientId(serverId);
        
        RequestObject reqObj = RequestObject.post("Client/"+ serverId, request);
        serverBroker.getResponse(reqObj, String.class);
        entityService.refreshClient(serverId);        
    }
    
    public InstanceEntity getInstanceProperties(Integer clientId)
    {
        // Returns null when the client has no application id 106 instance.
        InstanceInformation instanceInfo = getInstanceInformationForClient(clientId);
        return instanceInfo != null ? instanceInfo.getInstance() : null; 
    }
    
    /**
     * Creates a folder at path on the given client. Cloud and distributed app properties are sent
     * only when given, and a non-zero reply code throws with the backend message.
     */
    public void createFolder(Integer serverId, String path, CloudAppsBrowseProperties cloudAppsProperties, DistributedAppsBrowseProperties distAppsProperties)
    {
        CreateFolderRequest request = new CreateFolderRequest();
        request.setClientEntity(new ClientEntity());
        request.getClientEntity().setClientId(serverId);
        request.setPath(path);
        if (cloudAppsProperties != null)
            request.setCloudAppsProperties(cloudAppsProperties);
        if (distAppsProperties != null)
            request.setDistAppsProperties(distAppsProperties);
        
        telnerex.msgs.web.App.GenericResp resp = serverBroker.getResponse(RequestObject.post("CreateFolder", request), telnerex.msgs.web.App.GenericResp.class);
        if(resp.getErrorCode() != 0) throw new ServerException(resp.getErrorMessage(), true);                
    }

    /**
     * Looks up a single client by VM name, used as both client and VM name, with every listing
     * option turned on and the current user attached.
     */
    public LapTopClientLstResp retrieveLaptopClientListForApps(String vmName)
    {
        LapTopClientListReq clientListReq = new LapTopClientListReq();
        ClientScope scope = ClientScope.SpecifiedClient;
        clientListReq.setScope(scope);

        VirtualMachineEntity clientEntity = new VirtualMachineEntity();
        clientEntity.setClientName(vmName);
        clientEntity.setVmName(vmName);
        clientListReq.setClient(clientEntity);
        clientListReq.setUser(GeneralUtils.fromLocalToXUserEntity(loginContext.getUserEntity()));

        LapTopClientListFilter filter = new LapTopClientListFilter();
        filter.setGetMailBoxClients(true);
        filter.setGetFsLikeClients(true);
        filter.setGetVMs(true);
        filter.setGetSharePointClients(true);
        filter.setGetContent(true);
        filter.setGetSchedules(true);
        filter.setGetAllProperties(true);
        clientListReq.setFilter(filter);

        RequestObject clientListRequest = RequestObject.post("LapTopClientList", clientListReq);
        return serverBroker.getResponse(clientListRequest, LapTopClientLstResp.class);
    }
    
    /**
     * Posts the add-proxy command and returns the reply as is, so callers must check its error
     * fields.
     */
    public AddProxyClientResponse addProxyClient(ClientEntity client, ProxyType proxyType, ClientType clientType)
    {
        AddProxyClientRequest req = new AddProxyClientRequest();
        req.setClient(client);
        req.setProxyType(proxyType);
        req.setClientType(clientType);
        RequestObject addProxyRequest = RequestObject.post("QCommand/qoperation execute", req);
        return serverBroker.getResponse(addProxyRequest, AddProxyClientResponse.class);
    }
    
    /**
     * Posts the XML form of the request and parses the raw reply text with CVCoreUtil; any failure
     * propagates to the caller, as the signature allows.
     */
    public GetDLOGettingStartedInfoResp getDLOGettingStartedInfo() throws Exception
    {
        GetDLOGettingStartedInfoReq req = new GetDLOGettingStartedInfoReq();        
        RequestObject request = RequestObject.post("QCommand/qoperation execute", XMLEncoder.encode(req));        
        String response = serverBroker.getStringResponseForReq(request);
       
        return CVCoreUtil.getRespObjectFromXml(GetDLOGettingStartedInfoResp.class, response).getResponse();        
    }
    
    public ApplicationProp getAppPropertiesForInstance(int instanceId, Integer backupSetId)
    {
        // A positive backup set id reads properties straight from the backend for that backup set;
        // otherwise the cached instance properties are used.
        if(backupSetId != null && backupSetId > 0) {
            RequestObject reqHolder = RequestObject.get("/Application/" + backupSetId + "?forBackupset=true");
            return serverBroker.getResponse(reqHolder, ApplicationProp.class);
        } else {
            return getAppPropertiesForInstance(instanceId);
        }
    }
    
    public ApplicationProp getAppPropertiesForInstance(int instanceId)
    {
        return entityService.getAppPropsForInstance((long)instanceId);
    }
    
    /**
     * Returns null when the client has no application id 106 instance.
     */
    public ApplicationProp getAppProperties(int clientId)
    {
        InstanceEntity instance =  getInstanceProperties(clientId);
        return instance == null ? null : getAppPropertiesForInstance(instance.getInstanceId());
    }

    /**
     * Saves application properties, then refreshes the cached properties for the instance and the
     * application id 106 instance list of its client, both taken from appProp's AppId. The reply
     * is mapped to AppId but not used.
     */
    public void setAppProperties(ApplicationProp appProp)
    {
        SetApplicationPropertyReq req = new SetApplicationPropertyReq();
        req.setProp(appProp);

        RequestObject reqHolder = RequestObject.post("Application", req);
        serverBroker.getResponse(reqHolder, AppId.class);        
        int instanceId = appProp.getAppId().getInstanceId();

        entityService.refreshAppPropsForInstance((long)instanceId);
        entityService.refreshInstancesPerClient(appProp.getAppId().getClientId(),106);
    }

    /**
     * Picks the client's application id 106 instance. With several, the first whose name is not
     * VMInstance (any case) wins, so [VMInstance, A] gives A. If all are VMInstance, or there is
     * only one, the first is returned, and none gives null.
     */
    public InstanceInformation getInstanceInformationForClient(Integer clientId)
    {
        List<InstanceInformation> instances = entityService.getInstancesForClient(clientId, 106);
        if(instances.size() > 1) {
            for(InstanceInformation instance : instances) {
                if(!instance.getInstance().getInstanceName().equalsIgnoreCase("VMInstance")) {
                    return instance;
                }
            }                    
        }
        return !instances.isEmpty() ? instances.get(0) : null;
    }
 
    /**
     * Reads an instance from the backend. Any error entry throws at once, and otherwise the last
     * entry with application id 106 is returned, or null when none matches.
     */
    public InstanceInformation getInstanceInformation(Integer instanceId)
    {
        InstanceInformation instanceInfo = null;
        RequestObject reqHolder = RequestObject.get("Instance/" + instanceId);
        GetInstancePropertiesResponse response = serverBroker.getResponse(reqHolder, GetInstancePropertiesResponse.class);

        for (GenericEntityResponse resp : response.getErrors())
        {
            throw new ServerException(resp.getErrorCode(true).intValue(), resp.getErrorString(), true);            
        }
        
        for (InstanceInformation instanceInformation : response.getInstanceProperties())
        {
            Integer applicationId = instanceInformation.getInstance().getApplicationId();
            if (applicationId == 106) {
                instanceInfo = instanceInformation;
            }
        }
        return instanceInfo;
    }
    
    /**
     * Returns the stored host name for the client's instance, or null when the client has no
     * instance properties.
     */
    public String getHostName(int clientId)
    {
        String hostName = null;
        ApplicationProp appProperties = getAppProperties(clientId);
        if (appProperties != null)
        {
            VirtaulServerInstanceInfo vsiInfo = appProperties.getVirtualServerInfo();
            hostName = vsiInfo.getHostName();
        }
        return hostName;
    }
    
    public String getHostNameForInstance(int instanceId)
    {
        String hostName = null;
        ApplicationProp appProperties = getAppPropertiesForInstance(instanceId);
        if (appProperties != null)
        {
            VirtaulServerInstanceInfo vsiInfo = appProperties.getVirtualServerInfo();
            hostName = vsiInfo.getHostName();
        }
        return hostName;
    }
    
    /**
     * Like getInstanceInformationForClient, but a client with no instance gives the localized
     * permission error instead of null.
     */
    public InstanceInformation getProxyForClientByClientId(int clientId)
    {
        InstanceInformation instance = getInstanceInformationForClient(clientId);
        if(instance == null) {
            throw new ServerException(clientPropUtil.localizeWithClientBundle("error.permission", "localization.messages", sessionContext.getLocale()));
        }

        return instance;
    }
    
    /**
     * Entries whose client id is 0 are removed in place from the reply's list before it is
     * returned; a null reply gives null.
     */
    public List<MemberServer> getProxyForClientByInstanceId(int instanceId) {
        RequestObject reqHolder = RequestObject.get("/Proxies/" + EntityType.INSTANCE_ENTITY.getEnumValue() + "/" + instanceId);
        GetVSMemberServersResponse response = serverBroker.getResponse(reqHolder, GetVSMemberServersResponse.class);
        if (response != null)
        {
            response.getAssociatedClients().getMemberServers().removeIf(m -> m.getClient().getClientId() == 0);
            return response.getAssociatedClients().getMemberServers();
        }
        return null;
    }

    /**
     * Browses an inventory path like vsaInventoryBrowse, with credentials only when a server name
     * is given, but returns the raw nodes, sends no delimiter and does no error-code mapping.
     */
    public List<VMInventoryInfo> getProtectionDomains(Integer serverId, String inventoryPath, String serverName, String username, String password){

        logger.trace("Browsing: pseudoclient={}, inventoryPath={}", serverId, inventoryPath);
        String serverString = "&PseudoClientId=" + serverId;
        Map<String, String> headerMap = new HashMap<>();
        if(serverName != null && !serverName.isEmpty()) {
            serverString += "&server=" + urlEncode(serverName);
            headerMap.put("login", username);
            headerMap.put("password", password);        
        }
        RequestObject reqHolder = RequestObject.get("/VMBrowse?inventoryPath=" + urlEncode(inventoryPath) + serverString);
        reqHolder.setCustomHeaders(headerMap);
        BrowseInventory inventory = serverBroker.getResponse(reqHolder, BrowseInventory.class);
        return inventory.getInventoryInfo();
    }
    
    /**
     * Lists recovery-enabler media agents for an OS type, which is put in the query through its
     * toString.
     */
    public List<GenericEntity> getFBRMAList(OSType osType) throws Exception 
    {        
        RequestObject request = RequestObject.get("/MediaAgent/RecoveryEnabler?osType="+osType);        
        GetFBRMAList fbrMAList = serverBroker.getResponse(request, GetFBRMAList.class);       
        return fbrMAList.getMediaAgentList(); 
    }


    /**
     * Posts a destination browse for ISO paths with the instance entity, credentials and datastore
     * in the body.
     */
    public VirtualMachineDestination getIsoPaths(VMDestination vmDestination) { 
        GetVirtualMachineDestinationsReq virtualMachineDestinationReq = new GetVirtualMachineDestinationsReq();
        
        // Get the Instance Information.
        InstanceInformation instanceInformation = getInstanceInformationForClient(vmDestination.getServerId());
        InstanceEntity instanceEntity = instanceInformation.getInstance();
        virtualMachineDestinationReq.setInstanceEntity(instanceEntity);
    
        UserPassword userpwd = new UserPassword();
        userpwd.setUserName(vmDestination.getServerUser());
        userpwd.setPassword(vmDestination.getServerPassword().getBytes());
        virtualMachineDestinationReq.setUserPassword(userpwd);
        
    
        // Prepare Virtual Machine Destination Request.
        virtualMachineDestinationReq.setBrowseDatastore(vmDestination.getBrowseDataStore());
        virtualMachineDestinationReq.setBrowseHost(vmDestination.getHostname());
        virtualMachineDestinationReq.setBrowseReqType(vmDestination.getBrowseReqType());
        virtualMachineDestinationReq.setEsxServerName(vmDestination.getDestinationServerName());
        virtualMachineDestinationReq.setFilterSet(vmDestination.getFilter());
    
        RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", virtualMachineDestinationReq);
        return serverBroker.getResponse(reqHolder, VirtualMachineDestination.class);
    }


    /**
     * Returns the stored value, not a boolean, for attrName under the relPath section of the
     * user's additional settings. It returns null when the prefs, the map, the section or the key
     * is absent, and also when the key holds null.
     */
    public Object isAdditionalSettingsExist(String relPath, String attrName) {
        UserPref userPref = loginContext.getUserPref();
        if (userPref != null) {
            Map<String,Map<String,Object>> additionalSettings = userPref.getAdditionalSettingsMap();
            if (additionalSettings != null) {
                Map<String,Object> additionalACSettings = loginContext.getUserPref().getAdditionalSettingsMap().get(relPath);
                if (additionalACSettings != null && additionalACSettings.containsKey(attrName)) {
                    return additionalACSettings.get(attrName); 
                }
            }
        }
        return null;
    }


    /**
     * True only when the host name is empty and the type is INVENTORY, DEFAULT, AVAILABLE_VM_SIZE
     * or KEYPAIRS_ON_HOST; a null type gives false. INVENTORY with host esx1 gives false.
     */
    public Boolean isDummyHostNameRequired(VMBrowseReqType reqType, String hostName) {
       return (reqType !=null && (reqType == VMBrowseReqType.INVENTORY ||
                                 ((reqType == VMBrowseReqType.AVAILABLE_VM_SIZE || reqType == VMBrowseReqType.KEYPAIRS_ON_HOST) && StringUtils.isEmpty(hostName)) ||
                                  reqType == VMBrowseReqType.DEFAULT) && cvUtil.isNullOrEmpty(hostName));

    }
    
    /**
     * Lists the template VMs in one datacenter. An instance id of 0 is resolved from the client
     * first. The request browses \VMs\ plus the datacenter name, so DC1 gives \VMs\DC1, through a
     * VM node with one DATACENTER child, and only top-level items flagged as templates are
     * returned.
     */
    public List<VMInventoryInfo> getGatewayTemplates(String dataCenter, Integer clientId, Integer instanceId){
        List<VMInventoryInfo> gatewayVMs = new ArrayList<VMInventoryInfo>();
        if(instanceId == 0) {
            InstanceInformation instanceEntity = getInstanceInformationForClient(clientId);
            instanceId = instanceEntity.getInstance().getInstanceId();
        }
        
        GetBrowseInventoryReq req = new GetBrowseInventoryReq();
        String browsePath = "\\VMs\\" + dataCenter;
        req.setBrowsePath(browsePath);
        VMInventoryInfo inventoryInfoVM = req.getInventoryInfo();
        inventoryInfoVM.setName(browsePath);
        inventoryInfoVM.setType(VSObjType.VM);
        List<VMInventoryInfo> inventoryInfoList = inventoryInfoVM.getInventoryInfo();

        VMInventoryInfo vmInventoryInfoDataCenter = new VMInventoryInfo();
        vmInventoryInfoDataCenter.setName(dataCenter);
        vmInventoryInfoDataCenter.setType(VSObjType.DATACENTER);
        inventoryInfoList.add(vmInventoryInfoDataCenter);
        
        AppId appId = req.getAppId();
        appId.setApptypeId(106);
        appId.setClientId(clientId);
        appId.setInstanceId(instanceId);
        
        RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", req);
        BrowseInventory resp = serverBroker.getResponse(reqHolder, BrowseInventory.class);
        
        for(VMInventoryInfo inventoryItem : resp.getInventoryInfo()){
            if(inventoryItem.getTemplateVM()){
                gatewayVMs.add(inventoryItem);
            }
        }
        
        return gatewayVMs;
    }

/**
 * Reads the monitoring state of a Hyper-V client; any failure is rethrown as a ServerException
 * that keeps only the message.
 */
public ClientMonitoringOperation getHypervMonitoring(String serverId) {
    RequestObject reqHolder = RequestObject.get("/Client/" + serverId +"/Monitoring");
  
    try { 
        return serverBroker.getResponse(reqHolder, ClientMonitoringOperation.class);
    } catch (Exception ex) {
        throw new ServerException(ex.getMessage());
    }
}

/**
 * Action 1 enables monitoring, and any other value disables it. A non-zero reply code throws, and
 * the catch below rewraps that exception too, keeping only its message.
 */
public telnerex.msgs.web.App.GenericResp manageHypervMonitoring(String serverId, int action) {
    RequestObject reqHolder = null;
    if (action == 1) {
    reqHolder = RequestObject.post("/Client" + "/" + serverId +"/Monitoring/Action/Enable", null);
    } else {
        reqHolder = RequestObject.post("/Client" + "/" + serverId +"/Monitoring/Action/Disable", null);
    }
  
    try { 
        telnerex.msgs.web.App.GenericResp resp = serverBroker.getResponse(reqHolder, telnerex.msgs.web.App.GenericResp.class);
        if (resp != null && resp.getErrorCode(true).intValue() != 0) {
            throw new ServerException(resp.getErrorMessage());
        }
        return resp;
    } catch (Exception ex) {
        throw new ServerException(ex.getMessage());
    }
}
    
    /**
     * Adds one client to a snap plan on an array, with the add operation and includeAllAppTypes
     * set to false; the reply is not checked.
     */
    public void updateClientAssociationToSnapPlan(int clientId, int arrayId, int planId)
    {
        UpdateClientAssociationToSnapPlan updateAssocReq = new UpdateClientAssociationToSnapPlan();
        updateAssocReq.setArrayId(arrayId);
        updateAssocReq.setPlanId(planId);
        updateAssocReq.setIncludeAllAppTypes(false);
        updateAssocReq.setOpType(ListOperationType.ADD);
        
        ClientEntity ce = new ClientEntity ();
        ce.set_type_(EntityType.CLIENT_ENTITY);
        ce.setClientId(clientId);
        updateAssocReq.getClients().add(ce);
        
        RequestObject request = RequestObject.post("/SnapArray", updateAssocReq);
        serverBroker.getResponse(request, GenericResp.class);
    }

    public GetSubClientPropertiesResponse getServerCachedSubclients(String reqUrl) {        
        // The caller's query text is appended after the ? as given, so it must already be encoded.
        reqUrl = "Subclient?" + reqUrl;        
        return serverBroker.getResponse(RequestObject.get(reqUrl), GetSubClientPropertiesResponse.class);    
    }
    
    public GetClientPropertiesResponse getServerCachedClients(String reqUrl) {
        reqUrl = "Client?" + reqUrl;    
        RequestObject reqObj = RequestObject.get(reqUrl);
        Map<String, String> headers = new HashMap<String, String>();
        // Unlike getServerCachedVSPseudoClients, which uses the same Client path, this request
        // sends the mode header with EdgeMode.
        headers.put("mode", "EdgeMode");
        reqObj.setCustomHeaders(headers);
        return serverBroker.getResponse(reqObj, GetClientPropertiesResponse.class);    
    }
    
    public LapTopClientLstResp getServerCachedDevices(String reqUrl) {          
        // Devices are read from the Device path with the caller's query text appended as given.
        reqUrl = "Device?" + reqUrl;        
        return serverBroker.getResponse(RequestObject.get(reqUrl), LapTopClientLstResp.class);            
    }

    public VSPseudoClientsResponse getServerCachedVSPseudoClients(String reqUrl) {
        reqUrl = "Client?" + reqUrl;    
        return serverBroker.getResponse(RequestObject.get(reqUrl), VSPseudoClientsResponse.class);    
    }
    
    /**
     * Browses a selected image by rebuilding its path as nested nodes under the region. Selecting
     * C in tree A>B>C gives region{A{B{C}}}: the loop wraps the current body in its parent until
     * it reaches the root. Only the local reference moves up the tree, not the caller's node.
     */
    public List<VMInventoryInfo> processSelectedVMTemplates(String regionName, VMTemplateNode item, int clientId, int instanceId) {	    
	    AppId appId = new AppId();	    
	    appId.setClientId(clientId);	    
	    appId.setInstanceId(instanceId);	    	   
	    
	    VMInventoryInfo body = new VMInventoryInfo();	    
	    body.setName(item.getItemName());	    
	    while (item.hasParentNode()) {	        
	        VMInventoryInfo temp = new VMInventoryInfo();	        
	        temp.setName(item.getParentNode().getItemName());	        
	        temp.setInventoryInfo(new ArrayList<>(Arrays.asList(body)));	        
	        body = temp;	        
	        item = item.getParentNode();   // Moving up in the tree	    
	    }	   	    
	    
	    VMInventoryInfo InventoryInfo = new VMInventoryInfo();	    
	    InventoryInfo.setName(regionName);	    	   
	    
	    InventoryInfo.setInventoryInfo(new ArrayList<>(Arrays.asList(body)));	   
	    
	    GetBrowseInventoryReq payload = new GetBrowseInventoryReq();	    
	    payload.setAppId(appId);	    
	    // The browse is rooted at \Images, and the region node is the top of the nested inventory.
	    payload.setBrowsePath("\\Images");	    
	    payload.setInventoryInfo(InventoryInfo);	   	    
	    
	    RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", payload);	    
	    BrowseInventory response = serverBroker.getResponse(reqHolder, BrowseInventory.class);	   	    
	    
	    return (response.getInventoryInfo());	
	}

	/** Fetches the setting if Non-GCP Proxies are enables or not.
     * 
     */
    public Boolean getEnableNonGCPProxies()
    {
        // True only when the Console section exists and holds the key with Boolean true; a missing
        // map, section or key gives false, and a non-Boolean value throws ClassCastException.
        UserPref userPrefs = loginContext.getUserPref();
        
        return (userPrefs.getAdditionalSettingsMap() != null && userPrefs.getAdditionalSettingsMap().containsKey("Console") && userPrefs.getAdditionalSettingsMap().get("Console") != null) 
                && userPrefs.getAdditionalSettingsMap().get("Console").containsKey(ENABLE_NON_GCP_PROXIES) 
                && (Boolean)userPrefs.getAdditionalSettingsMap().get("Console").get(ENABLE_NON_GCP_PROXIES) ? true : false;
    }
}
