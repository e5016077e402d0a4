/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class AppId {
	private Integer apptypeId;
	private Integer clientId;
	private Integer instanceId;
	private Integer backupsetId;
	private Integer subclientId;
	private String applicationName;
	private String clientName;
	private String instanceName;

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
	public String getApplicationName() { return applicationName; }
	public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public String getInstanceName() { return instanceName; }
	public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
}
