/* Stand-in of the backend's message enum (only the values the project uses). */
package telnerex.msgs.web.CvEntities;

public enum EntityType { USER_ENTITY, USERGROUP_ENTITY, PROVIDER_ENTITY, EXTERNAL_GROUP_ENTITY }
