/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public enum eOpenFileParams {
	id(1),
	downloadType(2),
	originalFileName(3);

	private final int value;

	eOpenFileParams(int value) { this.value = value; }

	public int getEnumValue() { return value; }
}
