/*
 * Callback that always shows skip and sets the replay flag to the fixed showBeginOnly value given
 * at construction.
 */
package app.training

import androidx.compose.runtime.MutableState

private class SetFlagsLambda(
    private val showSkipState: MutableState<Boolean>,
    private val showReplayState: MutableState<Boolean>,
    private val showBeginOnly: Boolean
) : () -> Unit {

    override fun invoke() {
        showSkipState.value = true
        showReplayState.value = showBeginOnly
    }
}
