/*
 * Callback that hides both the replay and restart flags on every call, so composables reading
 * either state recompose.
 */
package app.training

import androidx.compose.runtime.MutableState

private class ClearStatesLambda(
    private val showReplayState: MutableState<Boolean>,
    private val showRestartState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showReplayState.value = false
        showRestartState.value = false
    }
}
