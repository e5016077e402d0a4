/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public enum EntityType {
	CLIENT_ENTITY, SUBCLIENT_ENTITY, CLIENT_GROUP_ENTITY
}
