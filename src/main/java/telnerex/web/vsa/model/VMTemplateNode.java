/*
 * Represents one node of a template or VM tree, linked upward to its parent. A node counts as a
 * VM, and as having no children, only when it is built with the VM object type. Equality and
 * hashing use only the item name. Two nodes with the same name but different GUIDs or parents are
 * therefore equal, and collide in sets and maps.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.VirtualServer.VSObjType;

public class VMTemplateNode {

	private String ItemId;
	private String ItemName;
	private Boolean noChild;
	private String strGUID;
	private Boolean VM;
	private VMTemplateNode parentNode = null;
	
	/**
	 * type and ItemName must not be null: type's enum value is read here, and hashCode
	 * dereferences ItemName.
	 */
	public VMTemplateNode(String ItemId, String ItemName, VSObjType type, String strGUID, VMTemplateNode parentNode) {
		this.ItemId = ItemId;
		this.ItemName = ItemName;
		// Only a VM is marked as having no children. VM always mirrors this flag.
		this.noChild = type.getEnumValue() == VSObjType.VM.getEnumValue() ? true : false;
		this.strGUID = strGUID;
		this.parentNode = parentNode;
		this.VM = this.noChild;
	}

	public String getItemName() {
		return this.ItemName;
	}
	public Boolean hasParentNode(){
		return (this.parentNode != null);
	}
	public VMTemplateNode getParentNode(){
		return this.parentNode;
	}
	public Boolean isVM() {
		return (VM.equals(true));
	}
	public String getStrGUID() {
		return strGUID;
	}
	@Override
	public int hashCode() {
		return this.ItemName.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if( !(obj instanceof VMTemplateNode)) return false;
		return ((VMTemplateNode)obj).getItemName().equals(this.ItemName);
	} 
	
}
