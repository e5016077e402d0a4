/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public enum EntityType {
	CLIENT_ENTITY(3), INSTANCE_ENTITY(5), CLIENT_GROUP_ENTITY(28);

	private final int value;

	EntityType(int value) { this.value = value; }
	public int getEnumValue() { return value; }
}
