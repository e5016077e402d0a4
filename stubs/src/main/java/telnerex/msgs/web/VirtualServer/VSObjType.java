/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

public enum VSObjType {
	VM(9),
	VMName(10);

	private final int value;

	VSObjType(int value) { this.value = value; }

	public int getEnumValue() { return value; }
}
