/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class SubClientEntity {
	private Integer clientId;
	private Integer applicationId;
	private Integer instanceId;
	private String instanceName;
	private Integer subclientId;
	private String subclientName;

	public Integer getClientId() { return clientId == null ? 0 : clientId; }
	public Integer getClientId(boolean orDefault) { return orDefault ? getClientId() : clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public Integer getApplicationId() { return applicationId == null ? 0 : applicationId; }
	public Integer getApplicationId(boolean orDefault) { return orDefault ? getApplicationId() : applicationId; }
	public void setApplicationId(Integer applicationId) { this.applicationId = applicationId; }
	public Integer getInstanceId() { return instanceId == null ? 0 : instanceId; }
	public Integer getInstanceId(boolean orDefault) { return orDefault ? getInstanceId() : instanceId; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
	public String getInstanceName() { return instanceName; }
	public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
	public Integer getSubclientId() { return subclientId == null ? 0 : subclientId; }
	public Integer getSubclientId(boolean orDefault) { return orDefault ? getSubclientId() : subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public String getSubclientName() { return subclientName; }
	public void setSubclientName(String subclientName) { this.subclientName = subclientName; }
	private Integer backupsetId;

	public Integer getBackupsetId() { return backupsetId; }
	public void setBackupsetId(Integer backupsetId) { this.backupsetId = backupsetId; }
}
