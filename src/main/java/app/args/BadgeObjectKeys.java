/*
 * Holds the single BadgeObjectArgumentType, backed by a Parcelable navigation serializer for
 * BadgeObject and created at class load.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.badge.BadgeObject;

public final class BadgeObjectKeys {

	public static final BadgeObjectArgumentType property = new BadgeObjectArgumentType(new DefaultParcelableNavTypeSerializer(
		BadgeObject.class
	));
}
