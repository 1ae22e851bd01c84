package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.api.personnalchallenge.BraleLioResponse;

public final class BraleLioKeys {

	/**
	 * A single shared instance, created on class load from the BraleLioResponse class
	 * token.
	 */
	public static final BraleLioResponseArgumentType property = new BraleLioResponseArgumentType(new DefaultParcelableNavTypeSerializer(
		BraleLioResponse.class
	));
}
