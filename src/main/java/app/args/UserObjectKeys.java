package app.args;

import com.jalrilia.training.user.UserObject;

public final class UserObjectKeys {

	/**
	 * A single shared instance, created on class load from the UserObject class token.
	 */
	public static final UserObjectListArgumentType property = new UserObjectListArgumentType(new Zf.a_2(
		UserObject.class
	));
}
