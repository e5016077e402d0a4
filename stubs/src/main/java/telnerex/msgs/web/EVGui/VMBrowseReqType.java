/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public enum VMBrowseReqType {
	DEFAULT(0), INVENTORY(1), AVAILABLE_VM_SIZE(2), KEYPAIRS_ON_HOST(3), ROLES_ON_HOST(4), VCLOUD_NETWORK_IN_VAPP(5), VCLOUD_STORAGE_PROFILES_IN_VDC(6), VCLOUD_VDC_IN_ORG(7), VCLOUD_USER_IN_ORG(8);

	private final int value;

	VMBrowseReqType(int value) { this.value = value; }
	public int getEnumValue() { return value; }
}
