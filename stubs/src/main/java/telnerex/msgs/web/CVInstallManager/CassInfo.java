/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class CassInfo {
	private CassandraVersion version;

	public CassandraVersion getVersion() { return version; }
	public void setVersion(CassandraVersion version) { this.version = version; }
}
