/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public enum CassandraVersion {
	CASSANDRA_3_11,
	CASSANDRA_4_0,
}
