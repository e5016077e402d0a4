/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class Sql61Prop {
	private SqlCloudInfo awsSqlInfo;
	private SqlCloudInfo azureInfo;

	public SqlCloudInfo getAwsSqlInfo() { if (awsSqlInfo == null) awsSqlInfo = new SqlCloudInfo(); return awsSqlInfo; }
	public void setAwsSqlInfo(SqlCloudInfo awsSqlInfo) { this.awsSqlInfo = awsSqlInfo; }
	public SqlCloudInfo getAzureInfo() { if (azureInfo == null) azureInfo = new SqlCloudInfo(); return azureInfo; }
	public void setAzureInfo(SqlCloudInfo azureInfo) { this.azureInfo = azureInfo; }
}
