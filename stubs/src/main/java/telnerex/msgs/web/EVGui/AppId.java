/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class AppId {
	private Integer apptypeId;
	private Integer clientId;
	private Integer instanceId;
	private Integer backupsetId;
	private Integer subclientId;

	public Integer getApptypeId() { return apptypeId; }
	public void setApptypeId(Integer apptypeId) { this.apptypeId = apptypeId; }
	public Integer getClientId() { return clientId == null ? 0 : clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public Integer getInstanceId() { return instanceId == null ? 0 : instanceId; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
	public Integer getBackupsetId() { return backupsetId; }
	public void setBackupsetId(Integer backupsetId) { this.backupsetId = backupsetId; }
	public Integer getSubclientId() { return subclientId; }
	public void setSubclientId(Integer subclientId) { this.subclientId = subclientId; }
	public Integer getClientId(boolean orDefault) { return orDefault ? getClientId() : clientId; }
	public Integer getInstanceId(boolean orDefault) { return orDefault ? getInstanceId() : instanceId; }
}
