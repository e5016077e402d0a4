/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public enum BackupLevel {
	FULL,
	INCREMENTAL,
	DIFFERENTIAL,
	SYNTHETIC_FULL,
}
