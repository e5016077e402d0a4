/*
 * Wraps either a server group or a single client as a proxy. It records which kind it holds in
 * isGroup and copies the id and name at construction; the reference of the other kind stays null.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.App.ServerGroup;
import telnerex.msgs.web.CvEntities.ClientEntity;

public class ProxyEntity {

	ClientEntity client;
	ServerGroup group;
	boolean isGroup;
	Integer id;
	String name;
	
	
	public ProxyEntity(ServerGroup group) {
		this.group = group;
		this.isGroup = true;
		this.id = group.getId(false);
		this.name = group.getName();
	}
	
	public ProxyEntity(ClientEntity client) {
		this.client = client;
		this.isGroup = false;
		this.id = client.getClientId(false);
		this.name = client.getClientName();
	}
	
	
	public ClientEntity getClient() {
		return client;
	}
	public ServerGroup getGroup() {
		return group;
	}
	public boolean isGroup() {
		return isGroup;
	}


	public Integer getId() {
		return id;
	}


	public String getName() {
		return name;
	}
}
