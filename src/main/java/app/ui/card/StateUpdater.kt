package app.ui.card

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Copies the flag reported by the given state into [mutableState].
 */
class StateUpdater(
    private val mutableState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(event: FocusState) {
        // The latest event wins; earlier values are not kept.
        mutableState.value = event.isFocused
    }
}
