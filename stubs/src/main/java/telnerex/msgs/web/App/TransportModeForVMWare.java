/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public enum TransportModeForVMWare {
	AUTO, SAN, HOT_ADD, NBD_SSL, NBD
}
