/*
 * Represents one element of a browsed virtualization inventory. Each item is identified by its
 * type and a backslash-separated inventory path, and links downward through a list of child items.
 * Items are normally made by the Builder, whose build rejects a null type or a blank path; the
 * public no-arg constructor skips that check. The static createInventoryPath derives a child's
 * path from its parent's, and two boolean flags carry filtering options.
 */
package telnerex.web.vsa.model;

import com.google.common.base.Preconditions;

import telnerex.msgs.web.VirtualServer.VSObjType;

import java.util.ArrayList;

public class VsaInventoryItem {
	VSObjType type;
	String guid;
	String displayName;
	String inventoryPath;
	ArrayList<VsaInventoryItem> children; //List to maintain parent/child relationship
	boolean poweredOff;
	boolean templateVM;
	boolean toolsStatus;
	String value;
	String name;

	/**
	 * Appends a backslash, then the type's constant name, the separator and the name; the
	 * backslash is left out when the parent is the root "\". With separator ":", a root parent,
	 * type VM and name "db1", the result is "\VM:db1"; using that as the parent for "db2" gives
	 * "\VM:db1\VM:db2". parentInventoryPath and type must not be null, or the StringBuilder
	 * constructor or type.name() throws.
	 */
	public static String createInventoryPath(String parentInventoryPath, VSObjType type, String name, String elementSeperator){
		return new StringBuilder(parentInventoryPath)
				.append("\\".equals(parentInventoryPath) ? "" : '\\')
				.append(type.name())
				.append(elementSeperator)
				.append(name)
				.toString();
	}

	//Filtering properties
	boolean equalsOrNotEquals = true;
	/**
	 * Items from the no-arg constructor keep both flags true. The builder constructor overwrites
	 * them with the builder's values, which are false unless set with withEqualsOrNotEquals or
	 * withAllOrAnyChildren.
	 */
	boolean allOrAnyChildren = true;

	public VsaInventoryItem(){}

	//Creating a constructor for builder object

	private VsaInventoryItem(Builder builder){
		this.type = builder.type;
		this.inventoryPath=builder.inventoryPath;
		this.displayName=builder.displayName;
		this.guid= builder.guid;
		// The children list is the one passed to withChildren, not a copy, and it is null when
		// withChildren was never called.
		this.children=builder.children;
		this.poweredOff=builder.poweredOff;
		this.templateVM=builder.templateVM;
		this.toolsStatus=builder.toolsStatus;
		this.value=builder.value;
		this.name=builder.name;
		this.equalsOrNotEquals=builder.equalsOrNotEquals;
		this.allOrAnyChildren=builder.allOrAnyChildren;
	}

	public static class Builder{
		private VSObjType type;
		private String inventoryPath;
		private String displayName;
		private String guid;
		private String value;
		private String name;
		private ArrayList<VsaInventoryItem> children;
		private boolean poweredOff;
		private boolean templateVM;
		private boolean toolsStatus;
		private boolean allOrAnyChildren;
		private boolean equalsOrNotEquals;

		public Builder withType(VSObjType type){
			this.type=type;
			return this;
		}

		public Builder withInventoryPath(String inventoryPath){
			this.inventoryPath=inventoryPath;
			return this;
		}

		public Builder withDisplayName(String displayName){
			this.displayName=displayName;
			return this;
		}

		public Builder withGuid(String guid){
			this.guid=guid;
			return this;
		}

		public Builder withChildren(ArrayList<VsaInventoryItem> children){
			this.children=children;
			return this;
		}

		public Builder withPoweredOff(boolean poweredOff){
			this.poweredOff=poweredOff;
			return this;
		}

		public Builder withTemplateVM(boolean templateVM){
			this.templateVM=templateVM;
			return this;
		}

		public Builder withToolsStatus(boolean toolsStatus){
			this.toolsStatus=toolsStatus;
			return this;
		}

		public Builder withValue(String value){
			this.value=value;
			return this;
		}

		public Builder withName(String name){
			this.name=name;
			return this;
		}

		public Builder withEqualsOrNotEquals(boolean equalsOrNotEquals){
			this.equalsOrNotEquals=equalsOrNotEquals;
			return this;
		}

		public Builder withAllOrAnyChildren(boolean allOrAnyChildren){
			this.allOrAnyChildren=allOrAnyChildren;
			return this;
		}

		/**
		 * Validates before constructing, so a rejected builder produces no item. A null type
		 * throws NullPointerException, and a null or empty inventoryPath throws
		 * IllegalArgumentException, each with its message.
		 */
		public VsaInventoryItem build(){

			validate();
			return new VsaInventoryItem(this);
		}

		private void validate(){

			Preconditions.checkNotNull(this.type, "type may not be null");
			Preconditions.checkArgument(this.inventoryPath != null && !(this.inventoryPath.isEmpty()), "inventoryPath may not be blank");

		}
	}

	public VSObjType getType() {
		return type;
	}

	public String getGuid() {
		return guid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getInventoryPath() {
		return inventoryPath;
	}

	public boolean getPoweredOff() {
		return poweredOff;
	}

	public boolean getTemplateVM() {
		return templateVM;
	}

	public boolean getToolsStatus() {
		return toolsStatus;
	}

	public ArrayList<VsaInventoryItem> getChildren() {
		return children;
	}



	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public boolean getEqualsOrNotEquals() {
		return equalsOrNotEquals;
	}

	public boolean getAllOrAnyChildren() {
		return allOrAnyChildren;
	}

}
