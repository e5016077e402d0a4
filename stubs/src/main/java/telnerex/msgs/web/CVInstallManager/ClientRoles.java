/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class ClientRoles {
	private Boolean bLaptopBackup;

	public Boolean getBLaptopBackup() { return bLaptopBackup; }
	public void setBLaptopBackup(Boolean bLaptopBackup) { this.bLaptopBackup = bLaptopBackup; }
}
