/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

public class ServiceContent {
	private final ManagedObjectReference sessionManager = ref("SessionManager");
	private final ManagedObjectReference extensionManager = ref("ExtensionManager");
	private final ManagedObjectReference propertyCollector = ref("PropertyCollector");
	private final ManagedObjectReference rootFolder = ref("Folder");

	/**
	 * Fixed references whose value repeats their type; the SDK's come from the vCenter server.
	 */
	private static ManagedObjectReference ref(String type) {
		ManagedObjectReference r = new ManagedObjectReference();
		r.setType(type);
		r.setValue(type);
		return r;
	}

	public ManagedObjectReference getSessionManager() { return sessionManager; }
	public ManagedObjectReference getExtensionManager() { return extensionManager; }
	public ManagedObjectReference getPropertyCollector() { return propertyCollector; }
	public ManagedObjectReference getRootFolder() { return rootFolder; }
}
