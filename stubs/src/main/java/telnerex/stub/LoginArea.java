/* Part of the backend stand-in: signs users in from its seed data (users.json) and hands out session tokens. */
package telnerex.stub;

import java.nio.charset.StandardCharsets;

import telnerex.msgs.web.Api.LoginReq;
import telnerex.msgs.web.Api.LoginResp;
import telnerex.msgs.web.CvEntities.UserEntity;

class LoginArea {
	static class User {
		int userId;
		String userName;
		String password;
	}

	static void register(BackendStub stub) {
		User[] users = stub.data().load("users.json", User[].class);
		stub.route("POST", "/Login", req -> {
			LoginReq login = req.message();
			for (User u : users) {
				if (u.userName.equals(login.getUsername()) && u.password.equals(login.getPassword())) {
					LoginResp resp = new LoginResp();
					resp.setToken(stub.issueToken(u.userId));
					UserEntity user = new UserEntity();
					user.setUserId(u.userId);
					user.setUserName(u.userName);
					resp.setUserEntity(user);
					return resp;
				}
			}
			return new BackendStub.Reply(401, "text/plain", "Login failed".getBytes(StandardCharsets.UTF_8));
		});
	}
}
