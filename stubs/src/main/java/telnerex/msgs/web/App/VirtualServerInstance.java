/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.CvEntities.CredentialEntity;
import telnerex.msgs.web.CvEntities.MediaAgentEntity;

public class VirtualServerInstance {
	private MemberServers associatedClients;
	private VSVendor vsInstanceType;
	private VMWareVendor vmwareVendor;
	private CredentialEntity virtualServerCredentialinfo;
	private Boolean skipCredentialValidation;
	private MediaAgentEntity defaultFBRUnixMediaAgent;
	private AdminInstanceInfo adminInstanceInfo;
	private HyperV hyperV;
	private AmazonInstanceInfo amazonInstanceInfo;
	private GoogleCloud googleCloud;
	private RedHatOpenShift redHatOpenShift;
	private AlibabaCloudInstanceInfo aliBabaCloud;
	private OracleVMInstanceInfo oracleVMInfo;
	private OracleCloud oracleCloud;
	private OracleCloudInfrastructure oracleCloudInfrastructure;
	private Azure azure;
	private AzureResourceManager azureResourceManager;
	private K8s k8s;
	private OpenStack openStack;
	private RhevInfo rhevInfo;
	private VCloudInstanceInfo vCloudInstanceInfo;

	public MemberServers getAssociatedClients() { if (associatedClients == null) associatedClients = new MemberServers(); return associatedClients; }
	public void setAssociatedClients(MemberServers associatedClients) { this.associatedClients = associatedClients; }
	public VSVendor getVsInstanceType() { return vsInstanceType; }
	public void setVsInstanceType(VSVendor vsInstanceType) { this.vsInstanceType = vsInstanceType; }
	public VMWareVendor getVmwareVendor() { if (vmwareVendor == null) vmwareVendor = new VMWareVendor(); return vmwareVendor; }
	public void setVmwareVendor(VMWareVendor vmwareVendor) { this.vmwareVendor = vmwareVendor; }
	public CredentialEntity getVirtualServerCredentialinfo() { if (virtualServerCredentialinfo == null) virtualServerCredentialinfo = new CredentialEntity(); return virtualServerCredentialinfo; }
	public void setVirtualServerCredentialinfo(CredentialEntity virtualServerCredentialinfo) { this.virtualServerCredentialinfo = virtualServerCredentialinfo; }
	public Boolean getSkipCredentialValidation() { return skipCredentialValidation; }
	public void setSkipCredentialValidation(Boolean skipCredentialValidation) { this.skipCredentialValidation = skipCredentialValidation; }
	public MediaAgentEntity getDefaultFBRUnixMediaAgent() { if (defaultFBRUnixMediaAgent == null) defaultFBRUnixMediaAgent = new MediaAgentEntity(); return defaultFBRUnixMediaAgent; }
	public void setDefaultFBRUnixMediaAgent(MediaAgentEntity defaultFBRUnixMediaAgent) { this.defaultFBRUnixMediaAgent = defaultFBRUnixMediaAgent; }
	public AdminInstanceInfo getAdminInstanceInfo() { if (adminInstanceInfo == null) adminInstanceInfo = new AdminInstanceInfo(); return adminInstanceInfo; }
	public void setAdminInstanceInfo(AdminInstanceInfo adminInstanceInfo) { this.adminInstanceInfo = adminInstanceInfo; }
	public HyperV getHyperV() { if (hyperV == null) hyperV = new HyperV(); return hyperV; }
	public void setHyperV(HyperV hyperV) { this.hyperV = hyperV; }
	public AmazonInstanceInfo getAmazonInstanceInfo() { if (amazonInstanceInfo == null) amazonInstanceInfo = new AmazonInstanceInfo(); return amazonInstanceInfo; }
	public void setAmazonInstanceInfo(AmazonInstanceInfo amazonInstanceInfo) { this.amazonInstanceInfo = amazonInstanceInfo; }
	public GoogleCloud getGoogleCloud() { if (googleCloud == null) googleCloud = new GoogleCloud(); return googleCloud; }
	public void setGoogleCloud(GoogleCloud googleCloud) { this.googleCloud = googleCloud; }
	public RedHatOpenShift getRedHatOpenShift() { if (redHatOpenShift == null) redHatOpenShift = new RedHatOpenShift(); return redHatOpenShift; }
	public void setRedHatOpenShift(RedHatOpenShift redHatOpenShift) { this.redHatOpenShift = redHatOpenShift; }
	public AlibabaCloudInstanceInfo getAliBabaCloud() { if (aliBabaCloud == null) aliBabaCloud = new AlibabaCloudInstanceInfo(); return aliBabaCloud; }
	public void setAliBabaCloud(AlibabaCloudInstanceInfo aliBabaCloud) { this.aliBabaCloud = aliBabaCloud; }
	public OracleVMInstanceInfo getOracleVMInfo() { if (oracleVMInfo == null) oracleVMInfo = new OracleVMInstanceInfo(); return oracleVMInfo; }
	public void setOracleVMInfo(OracleVMInstanceInfo oracleVMInfo) { this.oracleVMInfo = oracleVMInfo; }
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
	public OpenStack getOpenStack() { if (openStack == null) openStack = new OpenStack(); return openStack; }
	public void setOpenStack(OpenStack openStack) { this.openStack = openStack; }
	public RhevInfo getRhevInfo() { if (rhevInfo == null) rhevInfo = new RhevInfo(); return rhevInfo; }
	public void setRhevInfo(RhevInfo rhevInfo) { this.rhevInfo = rhevInfo; }
	public VCloudInstanceInfo getVCloudInstanceInfo() { if (vCloudInstanceInfo == null) vCloudInstanceInfo = new VCloudInstanceInfo(); return vCloudInstanceInfo; }
	public void setVCloudInstanceInfo(VCloudInstanceInfo vCloudInstanceInfo) { this.vCloudInstanceInfo = vCloudInstanceInfo; }
}
