/*
 * Keeps one static CountryArgumentType that handles Country navigation arguments through a
 * Parcelable serializer made for that class.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.common.Country;

public final class CountryKeys {

	public static final CountryArgumentType property = new CountryArgumentType(new DefaultParcelableNavTypeSerializer(
		Country.class
	));
}
