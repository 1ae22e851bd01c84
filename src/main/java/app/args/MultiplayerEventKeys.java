/*
 * Exposes a single MultiplayerEventArgumentType wrapping a Parcelable navigation serializer for
 * MultiplayerEvent, so all users of this field share one instance.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent;

public final class MultiplayerEventKeys {

	public static final MultiplayerEventArgumentType property = new MultiplayerEventArgumentType(new DefaultParcelableNavTypeSerializer(
		MultiplayerEvent.class
	));
}
