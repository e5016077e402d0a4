/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

public class FileSystem {
	private Boolean configureForLaptopBackups;

	public Boolean getConfigureForLaptopBackups() { return configureForLaptopBackups; }
	public void setConfigureForLaptopBackups(Boolean configureForLaptopBackups) { this.configureForLaptopBackups = configureForLaptopBackups; }
}
