/*
 * Click handler that sets the visible state to true and clears the flag state in a coroutine
 * launched on the given scope.
 */
package me

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class ExportLaunchAction(
    private val scope: CoroutineScope,
    private val flagState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>

) : () -> Unit {
    override fun invoke() {
        scope.launch {
            flagState.updateBooleanState(false)
        }
        // This assignment happens right away and does not wait for the launched flag reset.
        visibleState.value = true
    }
}
