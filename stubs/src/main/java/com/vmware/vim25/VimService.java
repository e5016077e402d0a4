/* Stand-in of the vCenter SDK service: a port that keeps each vCenter's extensions in memory and signs in the vCenter user of the settings. */
package com.vmware.vim25;

import java.net.ConnectException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;

import telnerex.web.config.CVConfig;

public class VimService {
	/**
	 * Extensions live in this JVM, one map per lower-cased host, shared by every port; the SDK
	 * sends each call to the vCenter server instead.
	 */
	private static final Map<String, Map<String, Extension>> EXTENSIONS = new ConcurrentHashMap<>();

	public VimPortType getVimPort() {
		return new Port();
	}

	private static class Port implements VimPortType, BindingProvider {
		private final Map<String, Object> requestContext = new HashMap<>();
		private final CVConfig config = new CVConfig();
		private boolean signedIn;

		/** The extensions of the vCenter at the endpoint; only the vCenter of the settings answers. */
		private Map<String, Extension> vcenter() throws Exception {
			URI endpoint = URI.create((String) requestContext.get(ENDPOINT_ADDRESS_PROPERTY));
			// Only the host set as vcenterHost answers; any other gets a ConnectException without
			// any network call.
			if (!endpoint.getAuthority().equalsIgnoreCase(config.get("vcenterHost"))) {
				throw new ConnectException("Connection refused: " + endpoint);
			}
			return EXTENSIONS.computeIfAbsent(endpoint.getAuthority().toLowerCase(), k -> new ConcurrentHashMap<>());
		}

		private Map<String, Extension> session() throws Exception {
			if (!signedIn) {
				throw new IllegalStateException("The session is not authenticated.");
			}
			return vcenter();
		}

		public ServiceContent retrieveServiceContent(ManagedObjectReference serviceInstance) throws Exception {
			vcenter();
			return new ServiceContent();
		}

		public void login(ManagedObjectReference sessionManager, String userName, String password, String locale) throws InvalidLoginFaultMsg {
			// Checks the name and password against the settings, not against a server.
			if (!config.get("vcenterUser").equals(userName) || !config.get("vcenterPassword").equals(password)) {
				throw new InvalidLoginFaultMsg("Cannot complete login due to an incorrect user name or password.");
			}
			signedIn = true;
		}

		public void logout(ManagedObjectReference sessionManager) {
			signedIn = false;
		}

		public Extension findExtension(ManagedObjectReference extensionManager, String key) throws Exception {
			return session().get(key);
		}

		public void registerExtension(ManagedObjectReference extensionManager, Extension extension) throws Exception {
			if (session().putIfAbsent(extension.getKey(), extension) != null) {
				throw new IllegalStateException("The extension " + extension.getKey() + " is already registered.");
			}
		}

		public void updateExtension(ManagedObjectReference extensionManager, Extension extension) throws Exception {
			if (session().replace(extension.getKey(), extension) == null) {
				throw new IllegalStateException("The extension " + extension.getKey() + " is not registered.");
			}
		}

		public void unregisterExtension(ManagedObjectReference extensionManager, String key) throws Exception {
			if (session().remove(key) == null) {
				throw new IllegalStateException("The extension " + key + " is not registered.");
			}
		}

		public Map<String, Object> getRequestContext() {
			return requestContext;
		}

		public Map<String, Object> getResponseContext() {
			return new HashMap<>();
		}

		public Binding getBinding() {
			// Gives null, whereas a JAX-WS port returns its binding.
			return null;
		}

		public EndpointReference getEndpointReference() {
			return null;
		}

		public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
			return null;
		}
	}
}
