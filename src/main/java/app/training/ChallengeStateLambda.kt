/*
 * Callback that turns on the replay flag in challenge mode, then shows the continue prompt and
 * sets the pause flag when neither skip nor replay is showing.
 */
package app.training

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject

private class ChallengeStateLambda(
    private val trainingState: TrainingState,
    private val showSkipState: MutableState<Boolean>,
    private val showReplayState: MutableState<Boolean>,
    private val showContinueState: MutableState<Boolean>,
    private val pauseState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (trainingState.trainingMode == VideoObject.TrainingMode.CHALLENGE) {
            showReplayState.value = true
        }

        // In CHALLENGE mode replay was just set true, so continue and pause are reached only in
        // other modes with skip and replay both off.
        if (!showSkipState.value && !showReplayState.value) {
            showContinueState.value = true
            pauseState.setCurrentValue(true)
        }
    }
}
