package app.args;

import com.jalrilia.common.ui.TrainingState;

public final class TrainingStateKeys {

	/**
	 * A single shared instance, created on class load from the TrainingState class token.
	 */
	public static final TrainingStateArgumentType property = new TrainingStateArgumentType(new Zf.a_2(
		TrainingState.class
	));
}
