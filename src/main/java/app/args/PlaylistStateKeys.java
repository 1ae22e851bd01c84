package app.args;

import com.jalrilia.playlist.PlaylistState;

public final class PlaylistStateKeys {

	/**
	 * A single shared instance, created on class load from the PlaylistState class token.
	 */
	public static final PlaylistStateArgumentType property = new PlaylistStateArgumentType(new Zf.a_2(
		PlaylistState.class
	));
}
