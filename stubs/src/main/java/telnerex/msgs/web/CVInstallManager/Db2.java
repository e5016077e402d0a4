/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class Db2 {
	private String db2ArchivePath;
	private String db2RetrievePath;
	private String db2AuditErrorPath;

	public String getDb2ArchivePath() { return db2ArchivePath; }
	public void setDb2ArchivePath(String db2ArchivePath) { this.db2ArchivePath = db2ArchivePath; }
	public String getDb2RetrievePath() { return db2RetrievePath; }
	public void setDb2RetrievePath(String db2RetrievePath) { this.db2RetrievePath = db2RetrievePath; }
	public String getDb2AuditErrorPath() { return db2AuditErrorPath; }
	public void setDb2AuditErrorPath(String db2AuditErrorPath) { this.db2AuditErrorPath = db2AuditErrorPath; }
}
