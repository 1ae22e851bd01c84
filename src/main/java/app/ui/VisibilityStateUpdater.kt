/*
 * Focus listener that sets the Boolean state to hasFocus, which is true while this element or any
 * child is focused.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class VisibilityStateUpdater(private val visibleState: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(e: FocusState) {
        val value = e.hasFocus
        visibleState.value = value
    }
}
