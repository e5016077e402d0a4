/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.GenericEntity;

public class GenericEntityResponse {
	private Integer errorCode;
	private String errorString;
	private GenericEntity entity;

	public Integer getErrorCode() { return errorCode == null ? 0 : errorCode; }
	public Integer getErrorCode(boolean orDefault) { return orDefault ? getErrorCode() : errorCode; }
	public void setErrorCode(Integer errorCode) { this.errorCode = errorCode; }
	public String getErrorString() { return errorString; }
	public void setErrorString(String errorString) { this.errorString = errorString; }
	public GenericEntity getEntity() { if (entity == null) entity = new GenericEntity(); return entity; }
	public void setEntity(GenericEntity entity) { this.entity = entity; }
}
