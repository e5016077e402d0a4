/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public enum ERestoreStatus {
	Not_submitted(0),
	Submitted(1),
	Restore_completed(2),
	Ready_to_be_viewed(3),
	Failed(4),
	Killed(5),
	Folder_Download_Unavailable(6);

	private final int value;

	ERestoreStatus(int value) { this.value = value; }

	public int getEnumValue() { return value; }
}
