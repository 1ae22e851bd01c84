package app.args;

import com.jalrilia.challenge.EventUIState;

public final class EventUIStateKeys {

	/**
	 * A single shared instance, created on class load from the EventUIState class token.
	 */
	public static final EventUIStateArgumentType property = new EventUIStateArgumentType(new Zf.a_2(
		EventUIState.class
	));
}
