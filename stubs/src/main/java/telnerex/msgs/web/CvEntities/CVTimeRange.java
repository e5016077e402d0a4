/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class CVTimeRange {
	private EntityType _type_;
	private Integer fromTime;
	private Integer toTime;

	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public void setFromTime(Integer fromTime) { this.fromTime = fromTime; }
	public void setToTime(Integer toTime) { this.toTime = toTime; }
}
