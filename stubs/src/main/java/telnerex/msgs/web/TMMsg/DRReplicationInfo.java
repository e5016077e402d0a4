/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

public class DRReplicationInfo {
	private List<Integer> replicationId;
	private Integer appType;
	private List<DRConfigOption> configOption;

	public List<Integer> getReplicationId() { if (replicationId == null) replicationId = new ArrayList<>(); return replicationId; }
	public void setReplicationId(List<Integer> replicationId) { this.replicationId = replicationId; }
	public Integer getAppType() { return appType; }
	public void setAppType(Integer appType) { this.appType = appType; }
	public List<DRConfigOption> getConfigOption() { if (configOption == null) configOption = new ArrayList<>(); return configOption; }
	public void setConfigOption(List<DRConfigOption> configOption) { this.configOption = configOption; }
}
