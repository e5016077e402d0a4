/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import java.util.ArrayList;
import java.util.List;

public class GetAdditionalSettingsResp {
	private List<AdditionalSetting> additionalSettings;
	public List<AdditionalSetting> getAdditionalSettings() { if (additionalSettings == null) additionalSettings = new ArrayList<>(); return additionalSettings; }
	public void setAdditionalSettings(List<AdditionalSetting> additionalSettings) { this.additionalSettings = additionalSettings; }
}
