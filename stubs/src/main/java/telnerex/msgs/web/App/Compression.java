/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public enum Compression {
	USE_STORAGE_POLICY_SETTINGS
}
