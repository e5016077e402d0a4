/*
 * Holds the connection and filter settings for one browse request against a virtualization server,
 * and checks whether they are complete for the kind of request named by the requestor code.
 * Callers fill it through fluent setters that return the same instance, or clone another instance
 * with the copy constructor. Most string getters, and the browse-type and include-VMs getters,
 * replace a null field with a default and store it, so reading changes state. isValid reads the
 * raw fields, so the order of getter calls and isValid matters for some checks.
 */
package telnerex.web.vsa.model;

import com.google.common.base.Preconditions;

import telnerex.cte.util.EnumUtil;
import telnerex.msgs.web.EVGui.VMBrowseReqType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VMDestination {
	private static Logger logger = LoggerFactory.getLogger(VMDestination.class);
	private Integer serverId;
	private String hostname;
	private String serverUser;
	private String serverPassword;
	private String orgName;
	private String destinationServerName;
	private String orgvDCName;
	private String vCloudAppName;
	private VMBrowseReqType browseReqType;
	private Boolean includeVms;
	private Integer proxyId;
	private String vendor;
	private String browseDataStore;
	private String filter;
	private Integer requestor;
	private String projectId;
	
	public VMDestination(){
		
	}
	
	/**
	 * Copies each non-null field from obj. A new instance starts with every field null, so
	 * skipping the null fields gives the same result as copying them. A null obj yields an
	 * instance whose fields are all null.
	 */
	public VMDestination(VMDestination obj) {
		if(obj == null) {
			return;
		}
		if(obj.serverId != null) {
			this.serverId = obj.serverId;
		}
		if(obj.hostname != null) {
			this.hostname = obj.hostname;
		}
		if(obj.serverUser != null) {
			this.serverUser = obj.serverUser;
		}
		if(obj.serverPassword != null) {
			this.serverPassword = obj.serverPassword;
		}
		if(obj.orgName != null) {
			this.orgName = obj.orgName;
		}
		if(obj.destinationServerName != null) {
			this.destinationServerName = obj.destinationServerName;
		}
		if(obj.orgvDCName != null) {
			this.orgvDCName = obj.orgvDCName;
		}
		if(obj.vCloudAppName != null) {
			this.vCloudAppName = obj.vCloudAppName;
		}		
		if(obj.browseReqType != null) {
			this.browseReqType = obj.browseReqType;
		}
		if(obj.includeVms != null) {
			this.includeVms = obj.includeVms;
		}	
		if(obj.proxyId != null) {
			this.proxyId = obj.proxyId;
		}	
		if(obj.vendor != null) {
			this.vendor = obj.vendor;
		}	
		if(obj.browseDataStore != null) {
			this.browseDataStore = obj.browseDataStore;
		}
		if(obj.filter != null) {
			this.filter = obj.filter;
		}
		if (obj.requestor != null) {
			this.requestor = obj.requestor;
		}
		if(obj.projectId != null) {
			this.projectId = obj.projectId;
		}
	}

	/**
	 * Each fluent setter stores the value as given, null included, and returns this, so calls
	 * chain, e.g. new VMDestination().setServerId(5).setHostname("h").
	 */
	public VMDestination  setServerId(Integer val) {
		this.serverId = val;return this;
	}
	public VMDestination  setHostname(String val) {
		this.hostname = val;return this;
	}
	public VMDestination  setServerUser(String val) {
		this.serverUser = val;return this;
	}
	public VMDestination  setServerPassword(String val) {
		this.serverPassword = val;return this;
	}
	public VMDestination  setOrgName(String val) {
		this.orgName = val;return this;
	}
	public VMDestination  setDestinationServerName(String val) {
		this.destinationServerName = val;return this;
	}
	public VMDestination  setOrgvDCName(String val) {
		this.orgvDCName = val;return this;
	}
	public VMDestination  setvCloudAppName(String val) {
		this.vCloudAppName = val;return this;
	}
	public VMDestination  setBrowseReqType(VMBrowseReqType val) {
		this.browseReqType = val;return this;
	}
	public VMDestination  setIncludeVms(Boolean val) {
		this.includeVms = val;return this;
	}
	public VMDestination  setProxyId(Integer val) {
		this.proxyId = val;return this;
	}
	public VMDestination  setVendor(String val) {
		this.vendor = val;return this;
	}
	public VMDestination  setBrowseDataStore(String val) {
		this.browseDataStore = val;return this;
	}
	public VMDestination  setFilter(String val) {
		this.filter = val;return this;
	}
	public VMDestination setRequestor(Integer val) {
		this.requestor = val; return this;
	}
	
	public String getProjectId() {
		return projectId;
	}

	/**
	 * Unlike the string getters, serverId, proxyId, requestor and projectId come back as stored
	 * and may be null.
	 */
	public Integer getServerId() {
		return serverId;
	}
	
	/**
	 * A null hostname becomes a stored "". isValid still fails its hostname check afterwards,
	 * because that check also rejects empty strings.
	 */
	public String getHostname() {
		if(hostname == null)
			hostname = "";
		return hostname;
	}

	public String getServerUser() {
		if(serverUser == null)
			serverUser = "";
		return serverUser;
	}

	public String getServerPassword() {
		if(serverPassword == null)
			serverPassword = "";
		return serverPassword;
	}

	public String getOrgName() {
		if(orgName == null)
			orgName = "";
		return orgName;
	}

	public String getDestinationServerName() {
		if(destinationServerName == null)
			destinationServerName = "";
		return destinationServerName;
	}

	public String getOrgvDCName() {
		if(orgvDCName == null)
			orgvDCName = "";
		return orgvDCName;
	}

	public String getvCloudAppName() {
		if(vCloudAppName == null)
			vCloudAppName = "";
		return vCloudAppName;
	}

	/**
	 * Stores DEFAULT in place of null. isValid only tests browseReqType for null, so calling this
	 * getter first makes a VSA_DESTINATION_BROWSE request pass that check even when no type was
	 * set.
	 */
	public VMBrowseReqType getBrowseReqType() {
		if(browseReqType == null)
			browseReqType = VMBrowseReqType.DEFAULT;
		return browseReqType;
	}

	/**
	 * Returns a primitive, so a null field is first stored as false and then unboxed; the caller
	 * never sees null.
	 */
	public boolean getIncludeVms() {
		if(includeVms == null)
			includeVms = false;
		return includeVms;
	}

	public Integer getProxyId() {
		return proxyId;
	}
	public String getVendor() {
		if(vendor == null)
			vendor = "";
		return vendor;
	}

	public String getBrowseDataStore() {
		if(browseDataStore == null)
			browseDataStore = "";
		return browseDataStore;
	}

	public String getFilter() {
		if(filter == null)
			filter = "";
		return filter;
	}

	public Integer getRequestor(){
		return requestor;
	}
	
    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Codes 0 to 11 for the kinds of browse request. isValid resolves the requestor integer to one
	 * of these through EnumUtil.getEnum and picks the required fields from it.
	 */
	public enum RequestorName {
		DATASTORE(0), NETWORK_INFO(1),INSTANCE_TYPE(2), RESOURCE_POOL(3), SECURITY_GROUPS(4), AMAZON_BUCKETS(5), AZURE_STORAGE_OPTIONS(6), AZURE_VM_SIZE_OPTIONS(7),
		VSA_DESTINATION_BROWSE(8),ISO_PATH(9), KEY_PAIRS(10), AMI_SELECTIONS(11);
		int value;
		RequestorName(int enumVal) {
			this.value = enumVal;
		}
		public int getEnumValue(){
			return value;
		}
	}

	/**
	 * Returns false when requestor is null. Otherwise Preconditions.checkArgument throws
	 * IllegalArgumentException at the first missing field, and the catch logs its message as a
	 * warning and returns false. Checks run in order, so only the first failure is reported. For
	 * example, an ISO_PATH request with serverId, hostname and destinationServerName set but
	 * vendor "" logs "vendor may not be blank" and never reaches browseDataStore.
	 */
	public boolean isValid(){
		if(getRequestor() == null )
			return false;
		try {
			// Every RequestorName constant has a case below, so no constant reaches the default
			// branch, which accepts without checks.
			switch(EnumUtil.getEnum(RequestorName.class,getRequestor())){
			case NETWORK_INFO:
			case DATASTORE:
			case RESOURCE_POOL:
			case AZURE_STORAGE_OPTIONS:
			case AMI_SELECTIONS:
			case SECURITY_GROUPS:
				Preconditions.checkArgument(this.serverId != null, "serverId may not be blank");
				Preconditions.checkArgument(this.hostname != null && !(this.hostname.isEmpty()), "hostname may not be blank");
				break;
			// These three kinds need only a server id; hostname may be blank.
			case AMAZON_BUCKETS:
			case INSTANCE_TYPE:
			case KEY_PAIRS:
				Preconditions.checkArgument(this.serverId != null, "serverId may not be blank");
				break;
			case AZURE_VM_SIZE_OPTIONS:
				Preconditions.checkArgument(this.serverId != null, "serverId may not be blank");
				Preconditions.checkArgument(this.hostname != null && !(this.hostname.isEmpty()), "hostname may not be blank");
				Preconditions.checkArgument(this.destinationServerName != null && !(this.destinationServerName.isEmpty()), "destinationServerName may not be blank");
				Preconditions.checkArgument(this.vendor != null && !(this.vendor.isEmpty()), "vendor may not be blank");
				break;
			// Only a null browseReqType fails here. The check reads the field directly rather than
			// the getter, which would fill in DEFAULT.
			case VSA_DESTINATION_BROWSE:
				Preconditions.checkArgument(this.serverId != null, "serverId may not be blank");
				Preconditions.checkArgument(this.browseReqType != null, "browseReqType may not be blank");
				break;
			case ISO_PATH:
				Preconditions.checkArgument(this.serverId != null, "serverId may not be blank");
				Preconditions.checkArgument(this.hostname != null && !(this.hostname.isEmpty()), "hostname may not be blank");
				Preconditions.checkArgument(this.destinationServerName != null && !(this.destinationServerName.isEmpty()), "destinationServerName may not be blank");
				Preconditions.checkArgument(this.vendor != null && !(this.vendor.isEmpty()), "vendor may not be blank");
				Preconditions.checkArgument(this.browseDataStore != null && !(this.browseDataStore.isEmpty()), "browseDataStore may not be blank");
				break;
			default:
				break;

			}

		} catch (IllegalArgumentException exception) {

			logger.warn(exception.getMessage());
			return false;
		}
		return true;
}

}
