/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

public enum VSObjType {
	ROOT(0), SERVER(1), RESOURCE_POOL(2), FOLDER(3), DATACENTER(4), CLUSTER(5), HOST(6), DATASTORE(7), VAPP(8), VM(9), VMName(10);

	private final int value;

	VSObjType(int value) { this.value = value; }
	public int getEnumValue() { return value; }
}
