/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class PackageEntity {
	private Integer packageId;
	private String packageName;

	public Integer getPackageId() { return packageId; }
	public void setPackageId(Integer packageId) { this.packageId = packageId; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
}
