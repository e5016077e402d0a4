/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetInstancePropertiesResponse {
	private List<GenericEntityResponse> errors;
	private List<InstanceInformation> instanceProperties;

	public List<GenericEntityResponse> getErrors() { if (errors == null) errors = new ArrayList<>(); return errors; }
	public void setErrors(List<GenericEntityResponse> errors) { this.errors = errors; }
	public List<InstanceInformation> getInstanceProperties() { if (instanceProperties == null) instanceProperties = new ArrayList<>(); return instanceProperties; }
	public void setInstanceProperties(List<InstanceInformation> instanceProperties) { this.instanceProperties = instanceProperties; }
}
