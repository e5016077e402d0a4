/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class SubClientEntity {
	private Integer subclientId;
	private Integer backupsetId;
	private Integer applicationId;

	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public Integer getBackupsetId() { return backupsetId; }
	public void setBackupsetId(Integer backupsetId) { this.backupsetId = backupsetId; }
	public Integer getApplicationId() { return applicationId; }
}
