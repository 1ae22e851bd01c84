/*
 * Provides a single shared TrainingDetailsModelArgumentType, wrapping a Parcelable navigation
 * serializer bound to TrainingDetailsModel, created once at class load.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.training.TrainingDetailsModel;

public final class TrainingDetailsModelKeys {

	public static final TrainingDetailsModelArgumentType property = new TrainingDetailsModelArgumentType(new DefaultParcelableNavTypeSerializer(
		TrainingDetailsModel.class
	));
}
