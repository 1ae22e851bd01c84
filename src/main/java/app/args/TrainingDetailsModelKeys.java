package app.args;

import com.jalrilia.training.TrainingDetailsModel;

public final class TrainingDetailsModelKeys {

	/**
	 * A single shared instance, created on class load from the TrainingDetailsModel class token.
	 */
	public static final TrainingDetailsModelArgumentType property = new TrainingDetailsModelArgumentType(new Zf.a_2(
		TrainingDetailsModel.class
	));
}
