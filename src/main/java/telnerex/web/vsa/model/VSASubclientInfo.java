/*
 * Wraps one SubClientInfo, set through the Builder's withSc; if withSc is never called, getSc
 * returns null.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.App.SubClientInfo;

public class VSASubclientInfo {
	private final SubClientInfo sc;

	public SubClientInfo getSc() {
		return sc;
	}

	private VSASubclientInfo(Builder builder) {
		this.sc = builder.sc;
	}

	public static class Builder {
		private SubClientInfo sc;

		public Builder withSc(SubClientInfo sc) {
			this.sc = sc;
			return this;
		}

		public VSASubclientInfo build() {
			return new VSASubclientInfo(this);
		}
	}
}
