/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.TMMsg;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CVInstallManager.PackageInformation;

public class InstallPackageListResp {
	private List<PackageInformation> packages;

	public List<PackageInformation> getPackages() { if (packages == null) packages = new ArrayList<>(); return packages; }
	public void setPackages(List<PackageInformation> packages) { this.packages = packages; }
}
