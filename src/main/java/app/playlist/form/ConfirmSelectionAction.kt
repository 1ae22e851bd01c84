package app.playlist.form

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

 class ConfirmSelectionAction(
    val onChanged: (Int) -> Unit,
    val stateHolder: MutableIntState,
    val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // intValue is reported before flag is cleared, so the callback still sees true.
        onChanged(stateHolder.intValue)
        flag.value = false
    }
}
