/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.CvEntities.SubClientEntity;

public class GetSnapShotEngineReq {
	private SubClientEntity subClientInfo;

	public SubClientEntity getSubClientInfo() { if (subClientInfo == null) subClientInfo = new SubClientEntity(); return subClientInfo; }
	public void setSubClientInfo(SubClientEntity subClientInfo) { this.subClientInfo = subClientInfo; }
}
