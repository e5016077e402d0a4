package telnerex.web.core;

import java.io.Serializable;
import java.util.HashMap;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;

import telnerex.msgs.web.Api.LoginReq;
import telnerex.msgs.web.Api.LoginResp;
import telnerex.msgs.web.App.AdditionalSetting;
import telnerex.msgs.web.App.GetAdditionalSettingsResp;
import telnerex.msgs.web.CvEntities.UserEntity;
import telnerex.web.config.CVConfig;
import telnerex.web.core.model.UserPref;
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
			loadAdditionalSettings(broker);
		}
		return token;
	}

	/** The signed-in user; signs the session in first when no backend call has done it yet. */
	public UserEntity getUserEntity() {
		if (userEntity == null) {
			getToken(CVCoreUtil.lookup(ServerBroker.class));
		}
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

	/** The signed-in user's additional settings, by section and name, typed as the backend gives them. */
	private void loadAdditionalSettings(ServerBroker broker) {
		for (AdditionalSetting s : broker.getResponse(RequestObject.get("User/" + userEntity.getUserId() + "/AdditionalSettings"),
				GetAdditionalSettingsResp.class).getAdditionalSettings()) {
			Object value = "BOOLEAN".equals(s.getType()) ? (Object) Boolean.valueOf(s.getValue())
					: "INTEGER".equals(s.getType()) ? (Object) Integer.valueOf(s.getValue()) : s.getValue();
			userPref.getAdditionalSettingsMap().computeIfAbsent(s.getRelativePath(), k -> new HashMap<>()).put(s.getKeyName(), value);
		}
	}
}
