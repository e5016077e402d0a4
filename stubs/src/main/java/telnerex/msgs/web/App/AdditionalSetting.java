/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class AdditionalSetting {
	private String relativePath;
	private String keyName;
	private String value;
	private String type;
	public String getRelativePath() { return relativePath; }
	public void setRelativePath(String relativePath) { this.relativePath = relativePath; }
	public String getKeyName() { return keyName; }
	public void setKeyName(String keyName) { this.keyName = keyName; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
