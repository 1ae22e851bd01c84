/*
 * Carries one Player callback, storing the PlayerAudioMuteLambda given at construction as a
 * Function1 from Player to Unit.
 */
package equipmentstate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.play.callbacks.PlayerAudioMuteLambda;
import race.data.Player;

public final class ClickHandler {

	public final Function1<Player, Unit> onAction;

	public ClickHandler(PlayerAudioMuteLambda onAction) {
		this.onAction = onAction;
	}
}
