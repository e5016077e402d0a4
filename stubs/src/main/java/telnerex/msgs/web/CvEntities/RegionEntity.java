/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class RegionEntity {
	private Integer regionId;

	public Integer getRegionId() { return regionId; }
	public void setRegionId(Integer regionId) { this.regionId = regionId; }
}
