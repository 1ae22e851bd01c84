package app.dialog2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// The permission dialog starts out visible.
internal object InitialVisibleState : () -> MutableState<Boolean> {
    /**
     * Returns a fresh state on each call, so dialogs never share one flag.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
