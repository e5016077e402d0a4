/*
 * Response holder pairing a created server's id with a canAddSubClient flag that stays true unless
 * a caller clears it.
 */
package telnerex.web.vsa;

public class CreateServerResposne {
	private Integer serverId;
	private boolean canAddSubClient = true;
	public Integer getServerId() {
		return serverId;
	}
	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}
	public boolean isCanAddSubClient() {
		return canAddSubClient;
	}
	public void setCanAddSubClient(boolean canAddSubClient) {
		this.canAddSubClient = canAddSubClient;
	}
}
