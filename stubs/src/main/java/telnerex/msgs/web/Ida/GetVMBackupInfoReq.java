/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.Ida;

public class GetVMBackupInfoReq {
	private vSpherePluginReqHdr header;

	public void setHeader(vSpherePluginReqHdr header) { this.header = header; }
}
