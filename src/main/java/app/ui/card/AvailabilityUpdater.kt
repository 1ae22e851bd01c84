package app.ui.card

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Copies the flag reported by the given state into [mutableState].
 */
class AvailabilityUpdater(
    private val mutableState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(event: FocusState) {
        // Every event overwrites the state, whether or not the flag changed.
        mutableState.value = event.isFocused
    }
}
