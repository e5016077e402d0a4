/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.Common.VSVendor;

public class VsaSubclientProp {
	private VSVendor vendorType;

	public VSVendor getVendorType() { return vendorType; }
	public void setVendorType(VSVendor vendorType) { this.vendorType = vendorType; }
}
