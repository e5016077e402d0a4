/*
 * Carries a selection made in a template tree: the selected and excluded nodes, whether several
 * nodes may be picked, and the region, client and instance ids. The getters return both lists by
 * reference.
 */
package telnerex.web.vsa.model;

import java.util.LinkedList;

public class VMTemplateResult {

	private LinkedList<VMTemplateNode> selected;
	private LinkedList<VMTemplateNode> excluded;
	private Boolean multiSelect;
	private String regionName;
	private int clientId;
	private int instanceId;
	
	public LinkedList<VMTemplateNode> getSelectedNodes(){
		return this.selected;
	}
	
	public LinkedList<VMTemplateNode> getExcludedNodes(){
		return this.excluded;
	}
	
	/**
	 * Returns the inverse of multiSelect, which must be set because equals is called on it.
	 */
	public Boolean isSingleSelect(){
		return this.multiSelect.equals(false);
	}

	public String getRegionName() {
		return this.regionName;
	}

	public int getClientId() {
		return this.clientId;
	}

	public int getInstanceId() {
		return this.instanceId;
	}
}
