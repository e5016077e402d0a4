/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class InstanceEntity {
	private Integer clientId;
	private Integer instanceId;
	private Integer applicationId;
	private String appName;
	private String instanceName;

	public Integer getClientId() { return clientId == null ? 0 : clientId; }
	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public Integer getInstanceId() { return instanceId == null ? 0 : instanceId; }
	public void setInstanceId(Integer instanceId) { this.instanceId = instanceId; }
	public Integer getApplicationId() { return applicationId == null ? 0 : applicationId; }
	public void setApplicationId(Integer applicationId) { this.applicationId = applicationId; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public Integer getClientId(boolean orDefault) { return orDefault ? getClientId() : clientId; }
	public Integer getApplicationId(boolean orDefault) { return orDefault ? getApplicationId() : applicationId; }
	public Integer getInstanceId(boolean orDefault) { return orDefault ? getInstanceId() : instanceId; }
	public String getInstanceName() { return instanceName; }
	public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
}
