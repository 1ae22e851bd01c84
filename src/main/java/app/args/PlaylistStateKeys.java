/*
 * Holds one shared PlaylistStateArgumentType whose Parcelable navigation serializer is tied to
 * PlaylistState, built at class load.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.playlist.PlaylistState;

public final class PlaylistStateKeys {

	public static final PlaylistStateArgumentType property = new PlaylistStateArgumentType(new DefaultParcelableNavTypeSerializer(
		PlaylistState.class
	));
}
