package telnerex.web.entity;

/** A client as the UI shows it: its id, name and display name. */
public class CVEntity {
	private Integer clientId;
	private String clientName;
	private String displayClientName;

	public CVEntity(Integer clientId, String clientName, String displayClientName) {
		this.clientId = clientId;
		this.clientName = clientName;
		this.displayClientName = displayClientName;
	}

	public String getDisplayClientName() {
		return displayClientName;
	}
}
