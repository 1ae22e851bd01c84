/*
 * Click handler that sets the given visible state to true.
 */
package me

import androidx.compose.runtime.MutableState

class ShowVisibleAction(private val visibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visibleState.updateBooleanState(true)
    }
}
