/*
 * Holds one UserObjectArgumentType over a Parcelable serializer for UserObject, beside
 * UserObjectKeys, which wraps UserObject in UserObjectListArgumentType.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.training.user.UserObject;

public final class UserObjectRef {

	public static final UserObjectArgumentType property = new UserObjectArgumentType(new DefaultParcelableNavTypeSerializer(
		UserObject.class
	));
}
