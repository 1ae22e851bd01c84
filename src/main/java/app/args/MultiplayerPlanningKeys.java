/*
 * Keeps one MultiplayerPlanningStateArgumentType built on a Parcelable serializer for
 * MultiplayerPlanningState; the class literal passed in, not the holder's name, decides which type
 * is carried.
 */
package app.args;

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer;
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState;

public final class MultiplayerPlanningKeys {

	public static final MultiplayerPlanningStateArgumentType property = new MultiplayerPlanningStateArgumentType(new DefaultParcelableNavTypeSerializer(
		MultiplayerPlanningState.class
	));
}
