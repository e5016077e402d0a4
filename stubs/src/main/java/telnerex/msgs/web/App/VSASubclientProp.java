/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.VSVendor;
import telnerex.msgs.web.VirtualServer.VSSnapInfo;

public class VSASubclientProp {
	private VSVendor vendorType;
	private Boolean quiesceGuestFileSystemAndApplications;
	private Boolean useVMCheckpointSetting;
	private Boolean datastoreFreespaceCheck;
	private Integer datastoreFreespaceRequired;
	private Boolean useChangedTrackingOnVM;
	private Boolean autoDetectVMOwner;
	private Boolean retainSnap;
	private Boolean collectFileDetails;
	private Boolean collectFileDetailsForSnap;
	private VSSnapInfo proxyESXServer;
	private VirtualServerRetention virtualServerRetention;
	private MemberServers proxies;

	public VSVendor getVendorType() { return vendorType; }
	public void setVendorType(VSVendor vendorType) { this.vendorType = vendorType; }
	public Boolean getQuiesceGuestFileSystemAndApplications() { return quiesceGuestFileSystemAndApplications; }
	public void setQuiesceGuestFileSystemAndApplications(Boolean quiesceGuestFileSystemAndApplications) { this.quiesceGuestFileSystemAndApplications = quiesceGuestFileSystemAndApplications; }
	public Boolean getUseVMCheckpointSetting() { return useVMCheckpointSetting; }
	public void setUseVMCheckpointSetting(Boolean useVMCheckpointSetting) { this.useVMCheckpointSetting = useVMCheckpointSetting; }
	public Boolean getDatastoreFreespaceCheck() { return datastoreFreespaceCheck; }
	public void setDatastoreFreespaceCheck(Boolean datastoreFreespaceCheck) { this.datastoreFreespaceCheck = datastoreFreespaceCheck; }
	public Integer getDatastoreFreespaceRequired() { return datastoreFreespaceRequired; }
	public void setDatastoreFreespaceRequired(Integer datastoreFreespaceRequired) { this.datastoreFreespaceRequired = datastoreFreespaceRequired; }
	public Boolean getUseChangedTrackingOnVM() { return useChangedTrackingOnVM; }
	public void setUseChangedTrackingOnVM(Boolean useChangedTrackingOnVM) { this.useChangedTrackingOnVM = useChangedTrackingOnVM; }
	public Boolean getAutoDetectVMOwner() { return autoDetectVMOwner; }
	public void setAutoDetectVMOwner(Boolean autoDetectVMOwner) { this.autoDetectVMOwner = autoDetectVMOwner; }
	public Boolean getRetainSnap() { return retainSnap; }
	public void setRetainSnap(Boolean retainSnap) { this.retainSnap = retainSnap; }
	public Boolean getCollectFileDetails() { return collectFileDetails; }
	public void setCollectFileDetails(Boolean collectFileDetails) { this.collectFileDetails = collectFileDetails; }
	public Boolean getCollectFileDetailsForSnap() { return collectFileDetailsForSnap; }
	public void setCollectFileDetailsForSnap(Boolean collectFileDetailsForSnap) { this.collectFileDetailsForSnap = collectFileDetailsForSnap; }
	public VSSnapInfo getProxyESXServer() { if (proxyESXServer == null) proxyESXServer = new VSSnapInfo(); return proxyESXServer; }
	public void setProxyESXServer(VSSnapInfo proxyESXServer) { this.proxyESXServer = proxyESXServer; }
	public VirtualServerRetention getVirtualServerRetention() { if (virtualServerRetention == null) virtualServerRetention = new VirtualServerRetention(); return virtualServerRetention; }
	public void setVirtualServerRetention(VirtualServerRetention virtualServerRetention) { this.virtualServerRetention = virtualServerRetention; }
	public MemberServers getProxies() { if (proxies == null) proxies = new MemberServers(); return proxies; }
	public void setProxies(MemberServers proxies) { this.proxies = proxies; }
}
