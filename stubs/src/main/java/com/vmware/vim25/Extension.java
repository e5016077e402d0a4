/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Extension {
	private String key;
	private String version;
	private Description description;
	private XMLGregorianCalendar lastHeartbeatTime;
	private final List<ExtensionClientInfo> client = new ArrayList<>();
	private final List<ExtensionResourceInfo> resourceList = new ArrayList<>();

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public Description getDescription() { return description; }
	public void setDescription(Description description) { this.description = description; }
	public XMLGregorianCalendar getLastHeartbeatTime() { return lastHeartbeatTime; }
	public void setLastHeartbeatTime(XMLGregorianCalendar lastHeartbeatTime) { this.lastHeartbeatTime = lastHeartbeatTime; }
	public List<ExtensionClientInfo> getClient() { return client; }
	public List<ExtensionResourceInfo> getResourceList() { return resourceList; }
}
