/*
 * Holds a UserObjectListArgumentType built on a serializer for UserObject; UserObjectRef wraps the
 * same serializer in UserObjectArgumentType instead.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.training.user.UserObject;

public final class UserObjectKeys {

	public static final UserObjectListArgumentType property = new UserObjectListArgumentType(new DefaultParcelableNavTypeSerializer(
		UserObject.class
	));
}
