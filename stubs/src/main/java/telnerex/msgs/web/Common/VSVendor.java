/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Common;

public enum VSVendor {
	NONE(0), VMW(1), MICROSOFT(2), XEN_SERVER(3), AMAZON(4), AZURE(5), REDHAT(6), AZURE_V2(7), OPENSTACK(8), AZURE_STACK(9), ALIBABA_CLOUD(10), ORACLE_VM(11), NUTANIX(12), ORACLE_CLOUD(13), GOOGLE_CLOUD(14), VCLOUD(15), REDHAT_OPENSHIFT(16), ORACLE_CLOUD_INFRASTRUCTURE(17), KUBERNETES(18);

	private final int value;

	VSVendor(int value) { this.value = value; }
	public int getEnumValue() { return value; }
}
