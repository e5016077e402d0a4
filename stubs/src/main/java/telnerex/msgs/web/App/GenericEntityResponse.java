/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.GenericEntity;

public class GenericEntityResponse {
	private Long errorCode;
	private String errorString;
	private Integer warningCode;
	private String warningMessage;
	private GenericEntity entity;

	public Long getErrorCode() { return errorCode == null ? 0L : errorCode; }
	public Long getErrorCode(boolean orDefault) { return orDefault ? getErrorCode() : errorCode; }
	public void setErrorCode(Long errorCode) { this.errorCode = errorCode; }
	public String getErrorString() { return errorString; }
	public void setErrorString(String errorString) { this.errorString = errorString; }
	public Integer getWarningCode() { return warningCode; }
	public void setWarningCode(Integer warningCode) { this.warningCode = warningCode; }
	public String getWarningMessage() { return warningMessage; }
	public void setWarningMessage(String warningMessage) { this.warningMessage = warningMessage; }
	public GenericEntity getEntity() { if (entity == null) entity = new GenericEntity(); return entity; }
	public void setEntity(GenericEntity entity) { this.entity = entity; }
}
