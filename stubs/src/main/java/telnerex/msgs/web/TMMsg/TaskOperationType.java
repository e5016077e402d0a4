/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public enum TaskOperationType {
	INSTALL_CLIENT,
	UNINSTALL_CLIENT,
	INSTALL_UPDATES,
	DOWNLOAD_UPDATES,
	BACKUP,
	VIRTUAL_MACHINE_MANAGEMENT,
	AUX_COPY,
	WORK_FLOW,
}
