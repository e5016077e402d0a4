/*
 * Holds the server id, inventory path, credentials, element separator and vendor used to browse a
 * server's inventory. Every value comes in through the single constructor and can be replaced with
 * plain setters.
 */
package telnerex.web.vsa.model;

public class VsaInventoryBrowseInfo {
	Integer serverId;
	String  inventoryPath;
	/**
	 * The constructor always overwrites these "" initializers, so a null argument still leaves the
	 * field null.
	 */
	String serverName = "";
	String username ="";
	String password ="";
	String elementSeperator ="";
	String vendor;

	public VsaInventoryBrowseInfo(
			Integer serverId,
			String inventoryPath, 
			String serverName, 
			String username, 
			String password, 
			String elementSeperator,
			String vendor) {
		this.serverId = serverId;
		this.inventoryPath = inventoryPath;
		this.serverName = serverName;
		this.username = username; 
		this.password = password;
		this.elementSeperator = elementSeperator;
		this.vendor = vendor;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public String getInventoryPath() {
		return inventoryPath;
	}

	public void setInventoryPath(String inventoryPath) {
		this.inventoryPath = inventoryPath;
	}

	/**
	 * Returns "" for null without storing it, so the field stays null. The username, password and
	 * separator getters behave the same way, while serverId, inventoryPath and vendor come back as
	 * stored.
	 */
	public String getServerName() {
		if(serverName == null)
			return "";
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUsername() {
		if (username == null)
			return "";
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		if(password == null)
			return "";
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getElementSeperator() {
		if(elementSeperator == null)
			return "";
		return elementSeperator;
	}

	public void setElementSeperator(String elementSeperator) {
		this.elementSeperator = elementSeperator;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
}
