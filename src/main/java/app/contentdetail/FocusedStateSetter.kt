/*
 * Writes isFocused into a mutable state on every focus change, so readers of that state recompose.
 */
package app.contentdetail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusedStateSetter(private val focusedState: MutableState<Boolean>): (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        focusedState.value = it.isFocused
    }
}
