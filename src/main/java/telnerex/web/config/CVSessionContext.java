/*
 * Holds one browser session's locale, English until set, and two flags that start false; the
 * container keeps one instance per HTTP session.
 */
package telnerex.web.config;

import java.io.Serializable;
import java.util.Locale;

import javax.enterprise.context.SessionScoped;

/** What the web app keeps for one browser session. */
@SessionScoped
public class CVSessionContext implements Serializable {
	/**
	 * Session-scoped beans must be serializable so the container can passivate or replicate the
	 * session.
	 */
	private static final long serialVersionUID = 1L;

	private Locale locale = Locale.ENGLISH;
	private boolean trustAllCertificates;
	private boolean noFrame;

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public boolean isTrustAllCertificates() {
		return trustAllCertificates;
	}

	public void setTrustAllCertificates(boolean trustAllCertificates) {
		this.trustAllCertificates = trustAllCertificates;
	}

	public boolean isNoFrame() {
		return noFrame;
	}

	public void setNoFrame(boolean noFrame) {
		this.noFrame = noFrame;
	}
}
