package telnerex.web.util;

import telnerex.msgs.web.CvEntities.UserEntity;

/** Conversions between the web app's own objects and the backend's messages. */
public class GeneralUtils {
	/** The signed-in user as the user entity a backend request carries. */
	public static UserEntity fromLocalToXUserEntity(UserEntity local) {
		UserEntity user = new UserEntity();
		user.setUserId(local.getUserId());
		user.setUserName(local.getUserName());
		return user;
	}
}
