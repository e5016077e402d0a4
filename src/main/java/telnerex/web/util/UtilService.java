package telnerex.web.util;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import telnerex.web.config.CVConfig;

@ApplicationScoped
public class UtilService {
	@Inject
	CVConfig config;

	/** The web console's host name, from the WebConsoleURL setting. */
	public String getWebConsoleURL() {
		return config.get("WebConsoleURL");
	}
}
