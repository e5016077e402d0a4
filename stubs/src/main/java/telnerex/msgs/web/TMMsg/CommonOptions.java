/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

public class CommonOptions {
	private Boolean syncRestore;

	public Boolean getSyncRestore() { return syncRestore; }
	public void setSyncRestore(Boolean syncRestore) { this.syncRestore = syncRestore; }
}
