/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class Organization {
	private ShortName shortName;

	public ShortName getShortName() { if (shortName == null) shortName = new ShortName(); return shortName; }
	public void setShortName(ShortName shortName) { this.shortName = shortName; }
}
