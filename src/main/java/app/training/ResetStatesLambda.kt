/*
 * Callback that sets both held flags to false on every call, whatever their earlier values.
 */
package app.training

import androidx.compose.runtime.MutableState

private class ResetStatesLambda(
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        firstState.value = false
        secondState.value = false
    }
}
