/*
 * Read-only description of a client, assembled through its Builder. A caller chains the
 * with-methods, each storing one value and returning the builder, then calls build, which copies
 * every builder field into the new instance. No field is checked, so unset values stay null, false
 * or 0. Most fields are final; the attributes map and entity info are not, but no method here
 * reassigns them.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.CvEntities.EntityBaseInfo;

import java.util.Map;

public class VSAClient {
	private final String name;
	private final String clientName;

	public String getName() {
		return name;
	}

	public String getClientName() {
		return clientName;
	}

	/**
	 * type and localizedType are set independently; neither is derived from the other.
	 */
	public String getType() {
		return type;
	}

	public String getLocalizedType() {
		return localizedType;
	}

	public boolean isRestoresEnabled() {
		return restoresEnabled;
	}

	public boolean isBackupsEnabled() {
		return backupsEnabled;
	}

	public int getClientId() {
		return clientId;
	}

	/**
	 * Returns the map passed to withAttributes itself, not a copy, so changes made through either
	 * reference show here. It is null if withAttributes was never called.
	 */
	public Map<ClientCustomAttribsEnum, String> getAttributes() {
		return attributes;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public String getHostName() {
		return hostName;
	}

	public int getStatus() {
		return status;
	}

	public EntityBaseInfo getEntityInfo() {
		return entityInfo;
	}

	private final String type;
	private final String localizedType;
	private final boolean restoresEnabled;
	private final boolean backupsEnabled;
	private final int clientId;
	private final int instanceId;
	private Map<ClientCustomAttribsEnum, String> attributes;
	private final String hostName;
	private final int status;
	private EntityBaseInfo entityInfo;

	/**
	 * Reads the builder once, so later builder calls do not change this instance, apart from the
	 * shared attributes map.
	 */
	private VSAClient(Builder builder) {
		this.name = builder.name;
		this.clientName = builder.clientName;
		this.type = builder.type;
		this.restoresEnabled = builder.restoresEnabled;
		this.backupsEnabled = builder.backupsEnabled;
		this.clientId = builder.clientId;
		this.attributes = builder.attributes;
		this.instanceId = builder.instanceId;
		this.localizedType = builder.localizedType;
		this.hostName = builder.hostName;
		this.status = builder.status;
		this.entityInfo = builder.entityInfo;
	}

	/**
	 * One builder can call build repeatedly; each call returns a new VSAClient holding the
	 * builder's current values.
	 */
	public static class Builder {
		private String name;
		private String clientName;
		private String type;
		private boolean restoresEnabled;
		private boolean backupsEnabled;
		private int clientId;
		private int instanceId;
		private String localizedType;
		private Map<ClientCustomAttribsEnum, String> attributes;
		private String hostName;
		private int status;
		private EntityBaseInfo entityInfo;

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withClientName(String clientName) {
			this.clientName = clientName;
			return this;
		}

		public Builder withType(String type) {
			this.type = type;
			return this;
		}

		public Builder withLocalizedType(String localizedType) {
			this.localizedType = localizedType;
			return this;
		}

		public Builder withRestoresEnabled(boolean restoresEnabled) {
			this.restoresEnabled = restoresEnabled;
			return this;
		}

		public Builder withBackupsEnabled(boolean backupsEnabled) {
			this.backupsEnabled = backupsEnabled;
			return this;
		}

		public Builder withClientId(int clientId) {
			this.clientId = clientId;
			return this;
		}

		public Builder withInstanceId(int instanceId) {
			this.instanceId = instanceId;
			return this;
		}

		public Builder withAttributes(Map<ClientCustomAttribsEnum, String> attributes) {
			this.attributes = attributes;
			return this;
		}

		public Builder withHostName(String hostName) {
			this.hostName = hostName;
			return this;
		}

		public Builder withStatus(int status) {
			this.status = status;
			return this;
		}

		public Builder withEntityInfo(EntityBaseInfo entityInfo) {
			this.entityInfo = entityInfo;
			return this;
		}

		public VSAClient build() {
			return new VSAClient(this);
		}
	}
}
