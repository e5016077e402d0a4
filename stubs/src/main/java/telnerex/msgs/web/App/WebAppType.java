/* Stand-in of the backend's message enum (only the values the project uses). */
package telnerex.msgs.web.App;

public enum WebAppType {
	WEBCONSOLE(1);

	private final int enumValue;

	WebAppType(int enumValue) { this.enumValue = enumValue; }
	public int getEnumValue() { return enumValue; }
}
