/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public enum EntityType {
	CLIENT_ENTITY,
	CLIENT_GROUP_ENTITY,
	ALL_CLIENT_GROUPS_ENTITY,
	ALL_CLIENTS,
	SUBCLIENT_ENTITY,
	STORAGE_POLICY_ENTITY,
	STORAGE_POLICY_COPY_ENTITY,
}
