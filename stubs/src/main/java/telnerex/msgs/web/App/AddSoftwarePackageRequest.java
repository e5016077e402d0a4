/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CvEntities.PackageEntity;

public class AddSoftwarePackageRequest {
	private List<PackageEntity> packages;
	private Boolean rebootClient;
	private Boolean notifyUserOnJobCompletion;

	public List<PackageEntity> getPackages() { if (packages == null) packages = new ArrayList<>(); return packages; }
	public void setPackages(List<PackageEntity> packages) { this.packages = packages; }
	public Boolean getRebootClient() { return rebootClient; }
	public void setRebootClient(Boolean rebootClient) { this.rebootClient = rebootClient; }
	public Boolean getNotifyUserOnJobCompletion() { return notifyUserOnJobCompletion; }
	public void setNotifyUserOnJobCompletion(Boolean notifyUserOnJobCompletion) { this.notifyUserOnJobCompletion = notifyUserOnJobCompletion; }
}
