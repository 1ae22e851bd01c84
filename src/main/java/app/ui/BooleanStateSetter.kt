/*
 * Focus listener that copies hasFocus into the Boolean state, so the state is true while this
 * element or a child holds focus.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class BooleanStateSetter(
    private val visibleState: MutableState<Boolean>
) : (FocusState) -> Unit {

    override fun invoke(event: FocusState) {
        val value = event.hasFocus
        visibleState.value = value
    }
}
