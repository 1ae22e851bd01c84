package app.args;

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent;

public final class MultiplayerEventKeys {

	/**
	 * A single shared instance, created on class load from the MultiplayerEvent class token.
	 */
	public static final MultiplayerEventArgumentType property = new MultiplayerEventArgumentType(new Zf.a_2(
		MultiplayerEvent.class
	));
}
