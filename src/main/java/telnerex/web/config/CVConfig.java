package telnerex.web.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.enterprise.context.ApplicationScoped;

/** Settings from cvconfig.properties; a system property of the same name overrides a value. */
@ApplicationScoped
public class CVConfig {
	private final Properties props = new Properties();

	public CVConfig() {
		try (InputStream in = CVConfig.class.getResourceAsStream("/cvconfig.properties")) {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cvconfig.properties not readable", e);
		}
	}

	public String get(String name) {
		return System.getProperty(name, props.getProperty(name));
	}

	private int getInt(String name) {
		return Integer.parseInt(get(name).trim());
	}

	public String getBackendUrl() {
		return get("backendUrl");
	}

	public String getBrokerUrl() {
		return get("brokerUrl");
	}

	public String getLoginUser() {
		return get("loginUser");
	}

	public String getLoginPassword() {
		return get("loginPassword");
	}

	public Integer getCacheMaxAge() {
		return getInt("cacheMaxAge");
	}

	public boolean isShowOpenStackVendors() {
		return Boolean.parseBoolean(get("showOpenStackVendors"));
	}

	public boolean isShowRedHatVendor() {
		return Boolean.parseBoolean(get("showRedHatVendor"));
	}

	public boolean isShowVcloudVMVendor() {
		return Boolean.parseBoolean(get("showVcloudVMVendor"));
	}

	public long getPushJobAttemptTime() {
		return Long.parseLong(get("pushJobAttemptTime").trim());
	}

	public long getMaxPushJobTrackingTime() {
		return Long.parseLong(get("maxPushJobTrackingTime").trim());
	}

	public int getMaxPushJobTrackingAttempts() {
		return getInt("maxPushJobTrackingAttempts");
	}
}
