/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class SnapShotEngineEntity {
	private Integer snapShotEngineId;
	private String snapShotEngineName;

	public int getSnapShotEngineId() { return snapShotEngineId == null ? 0 : snapShotEngineId; }
	public void setSnapShotEngineId(Integer snapShotEngineId) { this.snapShotEngineId = snapShotEngineId; }
	public String getSnapShotEngineName() { return snapShotEngineName; }
	public void setSnapShotEngineName(String snapShotEngineName) { this.snapShotEngineName = snapShotEngineName; }
}
