/*
 * Provides one shared EventUIStateArgumentType whose Parcelable navigation serializer is bound to
 * EventUIState, created once at class load.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.challenge.EventUIState;

public final class EventUIStateKeys {

	public static final EventUIStateArgumentType property = new EventUIStateArgumentType(new DefaultParcelableNavTypeSerializer(
		EventUIState.class
	));
}
