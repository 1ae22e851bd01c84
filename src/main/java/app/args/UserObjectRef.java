package app.args;

import com.jalrilia.training.user.UserObject;

public final class UserObjectRef {

	/**
	 * A single shared instance, built from the same UserObject class token as UserObjectKeys.
	 */
	public static final UserObjectArgumentType property = new UserObjectArgumentType(new Zf.a_2(
		UserObject.class
	));
}
