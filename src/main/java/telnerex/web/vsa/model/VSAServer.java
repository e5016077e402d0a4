/*
 * Describes a server together with its proxy health: the client info, whether to show an overlay,
 * whether all proxies failed, and which proxies did. A fluent Builder collects the values, and
 * build copies each field once. Unset flags default to false and unset objects to null.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.App.ClientInfo;
import telnerex.web.vsa.HypervProxyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VSAServer {
	private final ClientInfo clientInfo;
	private boolean showOverlay = false;
	private boolean allProxiesFailed = false;
	private List<String> failedProxies;
	private Map<String, HypervProxyInfo> proxyInfoForHyperV;

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public boolean showOverlay() {
		return showOverlay;
	}

	public boolean allProxiesFailed() {
		return allProxiesFailed;
	}

	/**
	 * Never returns null. A missing list becomes a fresh empty ArrayList on each call, so items
	 * added to it are not kept. A list given to withFailedProxies is returned itself and shares
	 * later changes.
	 */
	public List<String> getFailedProxies() {
		if (failedProxies == null) {
			return new ArrayList<String>();
		} else {
			return failedProxies;
		}
	}

	private VSAServer(Builder builder) {
		this.clientInfo = builder.clientInfo;
		this.showOverlay = builder.showOverlay;
		this.failedProxies = builder.failedProxies;
		this.allProxiesFailed = builder.allProxiesFailed;
		this.proxyInfoForHyperV = builder.proxyInfo;
	}

	public static class Builder {
		private ClientInfo clientInfo;
		private boolean showOverlay;
		private List<String> failedProxies;
		private boolean allProxiesFailed = false;
		private Map<String, HypervProxyInfo> proxyInfo;

		public Builder withClientInfo(ClientInfo clientInfo) {
			this.clientInfo = clientInfo;
			return this;
		}

		public Builder withShowOverlay(boolean showOverlay) {
			this.showOverlay = showOverlay;
			return this;
		}

		public Builder withAllProxiesFailed(boolean allProxiesFailed) {
			this.allProxiesFailed = allProxiesFailed;
			return this;
		}

		public Builder withFailedProxies(List<String> failedProxies) {
			this.failedProxies = failedProxies;
			return this;
		}

		public Builder withProxyInfo(Map<String, HypervProxyInfo> proxyInfo) {
			this.proxyInfo = proxyInfo;
			return this;
		}

		public VSAServer build() {
			return new VSAServer(this);
		}
	}
}
