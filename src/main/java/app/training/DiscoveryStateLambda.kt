/*
 * Callback that turns on the replay flag in discovery mode, then hides the continue prompt when
 * neither restart nor replay is showing.
 */
package app.training

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject

private class DiscoveryStateLambda(
    private val trainingState: TrainingState,
    private val showRestartState: MutableState<Boolean>,
    private val showReplayState: MutableState<Boolean>,
    private val showContinueState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (trainingState.trainingMode == VideoObject.TrainingMode.DISCOVERY) {
            showReplayState.value = true
        }

        // In DISCOVERY mode replay was just set true, so continue is cleared only in other modes
        // with restart and replay both off.
        if (!showRestartState.value && !showReplayState.value) {
            showContinueState.value = false
        }
    }
}
