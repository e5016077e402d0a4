/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Common;

public enum VSVendor {
	VMW, MICROSOFT, VCLOUD, AZURE_STACK, AZURE_V2, AMAZON, GOOGLE_CLOUD, NUTANIX, KUBERNETES
}
