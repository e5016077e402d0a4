/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class AppId {
	private Integer apptypeId;
	private Integer clientId;
	private Integer instanceId;

	public Integer getApptypeId() { return apptypeId; }
	public void setApptypeId(Integer apptypeId) { this.apptypeId = apptypeId; }
	public Integer getClientId() { return clientId == null ? 0 : clientId; }
	public Integer getClientId(boolean orDefault) { return orDefault ? getClientId() : clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public Integer getInstanceId() { return instanceId == null ? 0 : instanceId; }
	public Integer getInstanceId(boolean orDefault) { return orDefault ? getInstanceId() : instanceId; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
}
