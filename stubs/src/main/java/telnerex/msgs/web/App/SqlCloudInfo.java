/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.UserPassword;

public class SqlCloudInfo {
	private String s3BucketName;
	private UserPassword sqlInstanceCredentials;
	private String azureStorageConnectionString;
	private UserPassword azureSqlInstanceCredentials;

	public String getS3BucketName() { return s3BucketName; }
	public void setS3BucketName(String s3BucketName) { this.s3BucketName = s3BucketName; }
	public UserPassword getSqlInstanceCredentials() { if (sqlInstanceCredentials == null) sqlInstanceCredentials = new UserPassword(); return sqlInstanceCredentials; }
	public void setSqlInstanceCredentials(UserPassword sqlInstanceCredentials) { this.sqlInstanceCredentials = sqlInstanceCredentials; }
	public String getAzureStorageConnectionString() { return azureStorageConnectionString; }
	public void setAzureStorageConnectionString(String azureStorageConnectionString) { this.azureStorageConnectionString = azureStorageConnectionString; }
	public UserPassword getAzureSqlInstanceCredentials() { if (azureSqlInstanceCredentials == null) azureSqlInstanceCredentials = new UserPassword(); return azureSqlInstanceCredentials; }
	public void setAzureSqlInstanceCredentials(UserPassword azureSqlInstanceCredentials) { this.azureSqlInstanceCredentials = azureSqlInstanceCredentials; }
}
