/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

public interface VimPortType {
	ServiceContent retrieveServiceContent(ManagedObjectReference serviceInstance) throws Exception;

	/**
	 * Returns nothing here; the SDK's login returns the new UserSession.
	 */
	void login(ManagedObjectReference sessionManager, String userName, String password, String locale) throws InvalidLoginFaultMsg;

	void logout(ManagedObjectReference sessionManager) throws Exception;

	Extension findExtension(ManagedObjectReference extensionManager, String key) throws Exception;

	void registerExtension(ManagedObjectReference extensionManager, Extension extension) throws Exception;

	void updateExtension(ManagedObjectReference extensionManager, Extension extension) throws Exception;

	void unregisterExtension(ManagedObjectReference extensionManager, String key) throws Exception;
}
