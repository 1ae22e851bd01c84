/*
 * Keeps one TrainingStateArgumentType whose Parcelable navigation serializer is bound to
 * TrainingState, created when the class loads.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.common.ui.TrainingState;

public final class TrainingStateKeys {

	public static final TrainingStateArgumentType property = new TrainingStateArgumentType(new DefaultParcelableNavTypeSerializer(
		TrainingState.class
	));
}
