/*
 * Holds the filters of a VM list query and exposes them through getters only. Every field is
 * boxed, so a filter left out stays null rather than zero or false.
 */
package telnerex.web.vsa;

/** The browser's VM list query. */
public class VMInfo {
	private Integer status;
	private String fromTime;
	private String toTime;
	private Boolean showDeleted;
	private Integer serverId;
	private Integer collectionId;

	public Integer getStatus() {
		return status;
	}

	public String getFromTime() {
		return fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public Boolean getShowDeleted() {
		return showDeleted;
	}

	public Integer getServerId() {
		return serverId;
	}

	public Integer getCollectionId() {
		return collectionId;
	}
}
