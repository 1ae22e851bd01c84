/*
 * Callback that sets the first flag true and the second false on every call, whatever they held
 * before.
 */
package app.training

import androidx.compose.runtime.MutableState

private class EnableStatesLambda(
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        firstState.value = true
        secondState.value = false
    }
}
