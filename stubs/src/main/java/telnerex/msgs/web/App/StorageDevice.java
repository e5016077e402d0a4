/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.StoragePolicyEntity;

public class StorageDevice {
	private StoragePolicyEntity dataBackupStoragePolicy;
	private Compression softwareCompression;

	public StoragePolicyEntity getDataBackupStoragePolicy() { if (dataBackupStoragePolicy == null) dataBackupStoragePolicy = new StoragePolicyEntity(); return dataBackupStoragePolicy; }
	public void setDataBackupStoragePolicy(StoragePolicyEntity dataBackupStoragePolicy) { this.dataBackupStoragePolicy = dataBackupStoragePolicy; }
	public Compression getSoftwareCompression() { return softwareCompression; }
	public void setSoftwareCompression(Compression softwareCompression) { this.softwareCompression = softwareCompression; }
}
