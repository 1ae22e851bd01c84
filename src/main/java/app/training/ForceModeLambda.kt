/*
 * Handles a forced-or-not boolean. Under FORCE control mode an unforced value only turns auto-hide
 * on; otherwise the mode flag is set to the argument.
 */
package app.training

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject

private class ForceModeLambda(
    private val trainingState: TrainingState,
    private val autoHideState: MutableState<Boolean>,
    private val showModeState: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(isForced: Boolean) {
        // For example, FORCE with false sets auto-hide and leaves the mode flag alone, while FORCE
        // with true, or any other control mode, copies the argument.
        if (trainingState.controlMode == VideoObject.ControlMode.FORCE && !isForced) {
            autoHideState.value = true
        } else {
            showModeState.value = isForced
        }
    }
}
