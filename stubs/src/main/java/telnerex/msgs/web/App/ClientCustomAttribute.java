/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

public class ClientCustomAttribute {
	private Integer clientCustomAttributeType;
	private String attributeValue;

	public Integer getClientCustomAttributeType() { return clientCustomAttributeType; }
	public void setClientCustomAttributeType(Integer clientCustomAttributeType) { this.clientCustomAttributeType = clientCustomAttributeType; }
	public String getAttributeValue() { return attributeValue; }
	public void setAttributeValue(String attributeValue) { this.attributeValue = attributeValue; }
}
