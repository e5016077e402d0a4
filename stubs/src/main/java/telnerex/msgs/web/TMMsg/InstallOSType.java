/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public enum InstallOSType {
	WINDOWS(0),
	UNIX(1),
	;

	private final int value;

	InstallOSType(int value) { this.value = value; }
	public int getEnumValue() { return value; }
}
