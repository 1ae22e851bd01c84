/*
 * Offers a single RankUIStateArgumentType, built when the class loads around a Parcelable
 * navigation serializer for RankUIState.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.ranking.RankUIState;

public final class RankUIStateKeys {

	public static final RankUIStateArgumentType property = new RankUIStateArgumentType(new DefaultParcelableNavTypeSerializer(
		RankUIState.class
	));
}
