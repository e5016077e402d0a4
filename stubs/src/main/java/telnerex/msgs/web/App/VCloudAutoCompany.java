/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public enum VCloudAutoCompany {
	AUTO_CREATE_NEW, USE_EXISTING, DO_NOT_AUTO_CREATE;
}
