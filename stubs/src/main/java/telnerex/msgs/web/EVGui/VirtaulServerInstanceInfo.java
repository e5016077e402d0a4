/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.App.AlibabaCloudInstanceInfo;
import telnerex.msgs.web.App.AmazonInstanceInfo;
import telnerex.msgs.web.App.AttributeInfo;
import telnerex.msgs.web.App.Azure;
import telnerex.msgs.web.App.K8s;
import telnerex.msgs.web.App.OracleCloud;
import telnerex.msgs.web.App.OracleCloudInfrastructure;
import telnerex.msgs.web.Common.UserPassword;
import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.CvEntities.MediaAgentEntity;

public class VirtaulServerInstanceInfo {
	private VSVendor vendor;
	private String hostName;
	private CredentialEntity virtualServerCredentialinfo;
	private UserPassword vcPassword;
	private UserPassword vcloudPassword;
	private AmazonInstanceInfo amazonInstanceInfo;
	private GoogleCloud googleCloud;
	private RedHatOpenShift redHatOpenShift;
	private AlibabaCloudInstanceInfo aliBabaCloud;
	private OracleCloud oracleCloud;
	private OracleCloudInfrastructure oracleCloudInfrastructure;
	private Azure azure;
	private AzureResourceManager azureResourceManager;
	private K8s k8s;
	private List<GenericEntity> associatedMemberServer;
	private MediaAgentEntity defaultFBRUnixMediaAgent;
	private MediaAgentEntity defaultFBRWindowsMediaAgent;
	private List<AttributeInfo> customPropList;

	public VSVendor getVendor() { return vendor; }
	public void setVendor(VSVendor vendor) { this.vendor = vendor; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public CredentialEntity getVirtualServerCredentialinfo() { if (virtualServerCredentialinfo == null) virtualServerCredentialinfo = new CredentialEntity(); return virtualServerCredentialinfo; }
	public void setVirtualServerCredentialinfo(CredentialEntity virtualServerCredentialinfo) { this.virtualServerCredentialinfo = virtualServerCredentialinfo; }
	public UserPassword getVcPassword() { if (vcPassword == null) vcPassword = new UserPassword(); return vcPassword; }
	public void setVcPassword(UserPassword vcPassword) { this.vcPassword = vcPassword; }
	public UserPassword getVcloudPassword() { if (vcloudPassword == null) vcloudPassword = new UserPassword(); return vcloudPassword; }
	public void setVcloudPassword(UserPassword vcloudPassword) { this.vcloudPassword = vcloudPassword; }
	public AmazonInstanceInfo getAmazonInstanceInfo() { if (amazonInstanceInfo == null) amazonInstanceInfo = new AmazonInstanceInfo(); return amazonInstanceInfo; }
	public void setAmazonInstanceInfo(AmazonInstanceInfo amazonInstanceInfo) { this.amazonInstanceInfo = amazonInstanceInfo; }
	public GoogleCloud getGoogleCloud() { if (googleCloud == null) googleCloud = new GoogleCloud(); return googleCloud; }
	public void setGoogleCloud(GoogleCloud googleCloud) { this.googleCloud = googleCloud; }
	public RedHatOpenShift getRedHatOpenShift() { if (redHatOpenShift == null) redHatOpenShift = new RedHatOpenShift(); return redHatOpenShift; }
	public void setRedHatOpenShift(RedHatOpenShift redHatOpenShift) { this.redHatOpenShift = redHatOpenShift; }
	public AlibabaCloudInstanceInfo getAliBabaCloud() { if (aliBabaCloud == null) aliBabaCloud = new AlibabaCloudInstanceInfo(); return aliBabaCloud; }
	public void setAliBabaCloud(AlibabaCloudInstanceInfo aliBabaCloud) { this.aliBabaCloud = aliBabaCloud; }
	public OracleCloud getOracleCloud() { if (oracleCloud == null) oracleCloud = new OracleCloud(); return oracleCloud; }
	public void setOracleCloud(OracleCloud oracleCloud) { this.oracleCloud = oracleCloud; }
	public OracleCloudInfrastructure getOracleCloudInfrastructure() { if (oracleCloudInfrastructure == null) oracleCloudInfrastructure = new OracleCloudInfrastructure(); return oracleCloudInfrastructure; }
	public void setOracleCloudInfrastructure(OracleCloudInfrastructure oracleCloudInfrastructure) { this.oracleCloudInfrastructure = oracleCloudInfrastructure; }
	public Azure getAzure() { if (azure == null) azure = new Azure(); return azure; }
	public void setAzure(Azure azure) { this.azure = azure; }
	public AzureResourceManager getAzureResourceManager() { if (azureResourceManager == null) azureResourceManager = new AzureResourceManager(); return azureResourceManager; }
	public void setAzureResourceManager(AzureResourceManager azureResourceManager) { this.azureResourceManager = azureResourceManager; }
	public K8s getK8s() { if (k8s == null) k8s = new K8s(); return k8s; }
	public void setK8s(K8s k8s) { this.k8s = k8s; }
	public List<GenericEntity> getAssociatedMemberServer() { if (associatedMemberServer == null) associatedMemberServer = new ArrayList<>(); return associatedMemberServer; }
	public void setAssociatedMemberServer(List<GenericEntity> associatedMemberServer) { this.associatedMemberServer = associatedMemberServer; }
	public MediaAgentEntity getDefaultFBRUnixMediaAgent() { if (defaultFBRUnixMediaAgent == null) defaultFBRUnixMediaAgent = new MediaAgentEntity(); return defaultFBRUnixMediaAgent; }
	public void setDefaultFBRUnixMediaAgent(MediaAgentEntity defaultFBRUnixMediaAgent) { this.defaultFBRUnixMediaAgent = defaultFBRUnixMediaAgent; }
	public MediaAgentEntity getDefaultFBRWindowsMediaAgent() { if (defaultFBRWindowsMediaAgent == null) defaultFBRWindowsMediaAgent = new MediaAgentEntity(); return defaultFBRWindowsMediaAgent; }
	public void setDefaultFBRWindowsMediaAgent(MediaAgentEntity defaultFBRWindowsMediaAgent) { this.defaultFBRWindowsMediaAgent = defaultFBRWindowsMediaAgent; }
	public List<AttributeInfo> getCustomPropList() { if (customPropList == null) customPropList = new ArrayList<>(); return customPropList; }
	public void setCustomPropList(List<AttributeInfo> customPropList) { this.customPropList = customPropList; }
}
