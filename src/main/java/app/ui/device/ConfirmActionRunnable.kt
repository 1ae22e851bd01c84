package app.ui.device

import androidx.compose.runtime.MutableState

/** A dropdown row's click: the caller hears of the row's index and item, then the menu closes. */
internal class ConfirmActionRunnable(
    private val onItemSelected: (Int, Any?) -> Unit,
    private val index: Int,
    private val item: Any?,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        onItemSelected(index, item)
        expandedState.value = false
    }
}
