/*
 * Callback that clears the completion flag, setting it to false on every call.
 */
package app.training

import androidx.compose.runtime.MutableState

private class ResetFlagLambda(
    private val completedState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        completedState.value = false
    }
}
