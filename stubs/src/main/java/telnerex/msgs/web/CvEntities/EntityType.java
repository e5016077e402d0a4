/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public enum EntityType {
	CLIENT_ENTITY(3),
	INSTANCE_ENTITY(5),
	CLIENT_GROUP_ENTITY(28),
	ALL_CLIENT_GROUPS_ENTITY(40),
	ALL_CLIENTS(41),
	SUBCLIENT_ENTITY(42),
	STORAGE_POLICY_ENTITY(17),
	STORAGE_POLICY_COPY_ENTITY(18),
	TIME_RANGE(54);
	private final int value;

	EntityType(int value) { this.value = value; }
	public int getEnumValue() { return value; }
}
