/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class CVTimeRange {
	private EntityType _type_;
	private Integer fromTime;
	private Integer toTime;

	public EntityType get_type_() { return _type_; }
	public void set_type_(EntityType _type_) { this._type_ = _type_; }
	public Integer getFromTime() { return fromTime; }
	public void setFromTime(Integer fromTime) { this.fromTime = fromTime; }
	public Integer getToTime() { return toTime; }
	public void setToTime(Integer toTime) { this.toTime = toTime; }
}
