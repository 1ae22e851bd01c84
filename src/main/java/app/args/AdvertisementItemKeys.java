/*
 * Holds one shared AdvertisementItemArgumentType, built on a Parcelable navigation serializer for
 * AdvertisementItem and created once when the class loads.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.advertisement.AdvertisementItem;

public final class AdvertisementItemKeys {

	public static final AdvertisementItemArgumentType property = new AdvertisementItemArgumentType(new DefaultParcelableNavTypeSerializer(
		AdvertisementItem.class
	));
}
