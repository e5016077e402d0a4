package telnerex.web.core;

import telnerex.web.core.model.UserPref;
import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;

import telnerex.msgs.web.Api.LoginReq;
import telnerex.msgs.web.Api.LoginResp;
import telnerex.msgs.web.CvEntities.UserEntity;
import telnerex.web.config.CVConfig;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;

/**
 * The session's sign-in to the backend: on its first backend request the session signs in with the user name and
 * password from the settings, and keeps the token and the user entity that the backend returns.
 */
@SessionScoped
public class LoginContext implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String LOGIN_PATH = "Login";

	@Inject
	private CVConfig cvConfig;

	private String token;
	private UserEntity userEntity;
	private boolean tenantAdmin;
	private boolean tenantUser;

	public synchronized String getToken(ServerBroker broker) {
		if (token == null) {
			LoginReq req = new LoginReq();
			req.setUsername(cvConfig.getLoginUser());
			req.setPassword(cvConfig.getLoginPassword());
			LoginResp resp = broker.getResponse(RequestObject.post(LOGIN_PATH, req), LoginResp.class);
			userEntity = resp.getUserEntity();
			token = resp.getToken();
			tenantAdmin = Boolean.TRUE.equals(resp.getTenantAdmin());
			tenantUser = Boolean.TRUE.equals(resp.getTenantUser());
		}
		return token;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	private final UserPref userPref = new UserPref();

	public boolean isTenantAdmin() {
		return tenantAdmin;
	}

	public boolean isTenantUser() {
		return tenantUser;
	}

	public UserPref getUserPref() {
		return userPref;
	}
}
