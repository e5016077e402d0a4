/*
 * Holds the connection and account settings for one virtualization or cloud endpoint as a mutable
 * bean. The constructor fills five values, and every other field stays null until its setter runs.
 * Each getter returns its field as stored and each setter replaces it, with no checks, defaults or
 * conversions, so callers must treat any value as possibly null. Settings for different platforms
 * sit side by side, and nothing here ties them to vendorType, so the code that builds the object
 * decides which ones are filled.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.App.RedHatOpenShiftGlusterCredentials;
import telnerex.msgs.web.CvEntities.CredentialEntity;

import java.io.Serializable;
import java.util.List;

public class HypervisorInfo implements Serializable {
	private String vendorType;
	private String serverName;
	private String hostname;
	private String vsUserName;
	private String vsPassword;
	private String accessKey;
	private String secretKey;
	/**
	 * This is a Boolean rather than a boolean, so it has three states. It reads null until
	 * setUseIamRole runs, and unboxing that null into a boolean throws NullPointerException.
	 */
	private Boolean useIamRole;
	private String subscriptionId;
	private String tenantId;
	private String company;
	private String companyId;
	private String companyMode;
	private String vOrgName;
	private String vOrgGuid;
	private String applicationId;
	private String proxy;
	
	private String nodeList; // For Hyper-V cluster client
    private String domainName;
    private String userId;
    private String fingerPrint;
	
    private String regionName;
    /**
     * The setter stores the caller's list reference and the getter hands back that same list, so a
     * change made through either side shows in both.
     */
    private List<Integer> appTypes;
     
	// Openshift attributes
	private String resourceMgrUrl;
	/**
	 * This list is shared by reference in the same way as appTypes, so editing the returned list
	 * changes what this object holds.
	 */
	private List<RedHatOpenShiftGlusterCredentials> glusterHostCredentials;
	
	// openstack attributes
	private String adminInstanceId;
	private String serviceToken;
	private CredentialEntity credEntity;
	
    // if Secret store is used
	private String secretType;
	/**
	 * This is a separate field from the constructor's vsPassword, so filling one leaves the other
	 * null. setSaPassword is the only code here that writes it.
	 */
	private String saPassword;
	private String saUserName;
	
    //Azure Stack
    private String azureStorageConnectionString;

	//AWS compatible
	private String s3BucketName;

	/**
	 * Only the five basic endpoint values are taken here. useIamRole, both lists, credEntity and
	 * all the platform-specific strings start as null.
	 */
	public HypervisorInfo(String vendorType, String serverName, String hostname, String vsUserName, String vsPassword) {
		this.vendorType=vendorType;
		this.serverName=serverName;
		this.hostname=hostname;
		this.vsUserName=vsUserName;
		this.vsPassword=vsPassword;
	}
	
	

	public String getSecretType() {
        return secretType;
    }



    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }



    public String getVendorType() {
		return vendorType;
	}

	public void setVendorType(String vendorType) {
		this.vendorType = vendorType;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getVsUserName() {
		return vsUserName;
	}

	public void setVsUserName(String vsUserName) {
		this.vsUserName = vsUserName;
	}

	/**
	 * This returns the password string exactly as it was stored; this class applies no masking or
	 * decoding.
	 */
	public String getVsPassword() {
		return vsPassword;
	}

	public void setVsPassword(String vsPassword) {
		this.vsPassword = vsPassword;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
	public Boolean getUseIamRole() {
		return useIamRole;
	}

	public void setUseIamRole(Boolean useIamRole) {
		this.useIamRole = useIamRole;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getNodeList() {
        return nodeList;
    }

    public void setNodeList(String nodeList) {
        this.nodeList = nodeList;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}



	public List<Integer> getAppTypes() {
		return appTypes;
	}

	public void setAppTypes(List<Integer> appTypes) {
		this.appTypes = appTypes;
	}

	public String getResourceMgrUrl() {
		return resourceMgrUrl;
	}

	public void setResourceMgrUrl(String resourceMgrUrl) {
		this.resourceMgrUrl = resourceMgrUrl;
	}

	public List<RedHatOpenShiftGlusterCredentials> getGlusterHostCredentials() {
		return glusterHostCredentials;
	}

	public void setGlusterHostCredentials(List<RedHatOpenShiftGlusterCredentials> glusterHostCredentials) {
		this.glusterHostCredentials = glusterHostCredentials;
	}

	public String getAdminInstanceId() {
		return adminInstanceId;
	}

	public void setAdminInstanceId(String adminInstanceId) {
		this.adminInstanceId = adminInstanceId;
	}
	
	public String getServiceToken() {
		return serviceToken;
	}

	public void setServiceToken(String serviceToken) {
		this.serviceToken = serviceToken;
	}
	
	public CredentialEntity getCredEntity() {
		return credEntity;
	}

	public void setCredEntity(CredentialEntity credEntity) {
		this.credEntity = credEntity;
	}

	
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyMode() {
        return companyMode;
    }

    public void setCompanyMode(String companyMode) {
        this.companyMode = companyMode;
    }

    /**
     * The lower-case v after get is part of the JavaBeans name. Introspection reads this getter as
     * property vOrgName, while a getter named getVOrgName would be read as VOrgName, so renaming
     * it changes the name that reflection or expression lookups must use.
     */
    public String getvOrgName() {
        return vOrgName;
    }

    public void setvOrgName(String vOrgName) {
        this.vOrgName = vOrgName;
    }

    /**
     * This follows the same get-plus-lower-case-v naming as getvOrgName, so the same renaming
     * caution applies to the vOrgGuid property.
     */
    public String getvOrgGuid() {
        return vOrgGuid;
    }

    public void setvOrgGuid(String vOrgGuid) {
        this.vOrgGuid = vOrgGuid;
    }

    
    public String getSaPassword() {
		return saPassword;
	}

	public void setSaPassword(String saPassword) {
		this.saPassword = saPassword;
	}

	public String getSaUserName() {
		return saUserName;
	}

	public void setSaUserName(String saUserName) {
		this.saUserName = saUserName;
	}

    public String getAzureStorageConnectionString() {
        return azureStorageConnectionString;
    }

    public void setAzureStorageConnectionString(String azureStorageConnectionString) {
        this.azureStorageConnectionString = azureStorageConnectionString;
    }

	public String getS3BucketName() {
		return s3BucketName;
	}

	public void setS3BucketName(String s3BucketName) {
		this.s3BucketName = s3BucketName;
	}
}
