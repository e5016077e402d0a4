/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.PlanEntity;
import telnerex.msgs.web.CvEntities.RegionEntity;
import telnerex.msgs.web.CvEntities.SubClientEntity;
import telnerex.msgs.web.VirtualServer.VMSubClientEntity;
import telnerex.msgs.web.VirtualServer.VMSubclientDiskFilterList;

public class SubClientInfo {
	private SubClientEntity subClientEntity;
	private SubClientCommonProp commonProperties;
	private VSASubclientProp vsaSubclientProp;
	private VSASubclientProp virtualServerSubclientProp;
	private VMSubClientEntity vmContent;
	private ListOperationType vmContentOperationType;
	private VMSubClientEntity vmFilter;
	private ListOperationType vmFilterOperationType;
	private VMSubclientDiskFilterList vmDiskFilter;
	private ListOperationType vmDiskFilterOperationType;
	private AdvancedIndexingInfo indexingInfo;
	private HCSubclientProp hcSubclientProp;
	private RegionEntity region;
	private PlanEntity planEntity;

	public SubClientEntity getSubClientEntity() { if (subClientEntity == null) subClientEntity = new SubClientEntity(); return subClientEntity; }
	public void setSubClientEntity(SubClientEntity subClientEntity) { this.subClientEntity = subClientEntity; }
	public SubClientCommonProp getCommonProperties() { if (commonProperties == null) commonProperties = new SubClientCommonProp(); return commonProperties; }
	public void setCommonProperties(SubClientCommonProp commonProperties) { this.commonProperties = commonProperties; }
	public VSASubclientProp getVsaSubclientProp() { if (vsaSubclientProp == null) vsaSubclientProp = new VSASubclientProp(); return vsaSubclientProp; }
	public void setVsaSubclientProp(VSASubclientProp vsaSubclientProp) { this.vsaSubclientProp = vsaSubclientProp; }
	public VSASubclientProp getVirtualServerSubclientProp() { if (virtualServerSubclientProp == null) virtualServerSubclientProp = new VSASubclientProp(); return virtualServerSubclientProp; }
	public void setVirtualServerSubclientProp(VSASubclientProp virtualServerSubclientProp) { this.virtualServerSubclientProp = virtualServerSubclientProp; }
	public VMSubClientEntity getVmContent() { if (vmContent == null) vmContent = new VMSubClientEntity(); return vmContent; }
	public void setVmContent(VMSubClientEntity vmContent) { this.vmContent = vmContent; }
	public ListOperationType getVmContentOperationType() { return vmContentOperationType; }
	public void setVmContentOperationType(ListOperationType vmContentOperationType) { this.vmContentOperationType = vmContentOperationType; }
	public VMSubClientEntity getVmFilter() { if (vmFilter == null) vmFilter = new VMSubClientEntity(); return vmFilter; }
	public void setVmFilter(VMSubClientEntity vmFilter) { this.vmFilter = vmFilter; }
	public ListOperationType getVmFilterOperationType() { return vmFilterOperationType; }
	public void setVmFilterOperationType(ListOperationType vmFilterOperationType) { this.vmFilterOperationType = vmFilterOperationType; }
	public VMSubclientDiskFilterList getVmDiskFilter() { if (vmDiskFilter == null) vmDiskFilter = new VMSubclientDiskFilterList(); return vmDiskFilter; }
	public void setVmDiskFilter(VMSubclientDiskFilterList vmDiskFilter) { this.vmDiskFilter = vmDiskFilter; }
	public ListOperationType getVmDiskFilterOperationType() { return vmDiskFilterOperationType; }
	public void setVmDiskFilterOperationType(ListOperationType vmDiskFilterOperationType) { this.vmDiskFilterOperationType = vmDiskFilterOperationType; }
	public AdvancedIndexingInfo getIndexingInfo() { if (indexingInfo == null) indexingInfo = new AdvancedIndexingInfo(); return indexingInfo; }
	public void setIndexingInfo(AdvancedIndexingInfo indexingInfo) { this.indexingInfo = indexingInfo; }
	public HCSubclientProp getHcSubclientProp() { if (hcSubclientProp == null) hcSubclientProp = new HCSubclientProp(); return hcSubclientProp; }
	public void setHcSubclientProp(HCSubclientProp hcSubclientProp) { this.hcSubclientProp = hcSubclientProp; }
	public RegionEntity getRegion() { if (region == null) region = new RegionEntity(); return region; }
	public void setRegion(RegionEntity region) { this.region = region; }
	public PlanEntity getPlanEntity() { if (planEntity == null) planEntity = new PlanEntity(); return planEntity; }
	public void setPlanEntity(PlanEntity planEntity) { this.planEntity = planEntity; }
}
