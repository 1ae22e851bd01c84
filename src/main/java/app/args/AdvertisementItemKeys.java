package app.args;

import com.jalrilia.advertisement.AdvertisementItem;

public final class AdvertisementItemKeys {

	/**
	 * A single shared instance, created on class load from the AdvertisementItem class token.
	 */
	public static final AdvertisementItemArgumentType property = new AdvertisementItemArgumentType(new Zf.a_2(
		AdvertisementItem.class
	));
}
