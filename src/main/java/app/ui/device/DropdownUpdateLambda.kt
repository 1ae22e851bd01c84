/*
 * Wraps a single FilteredCountryList call in a composable function object, passing the stored
 * label as the search query and the stored items as the already filtered list. The expanded state
 * is the same MutableState instance the caller holds, so any change to it is seen on both sides.
 */
package app.ui.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DropdownUpdateLambda(
    private val expandedState: MutableState<Boolean>,
    private val label: String,
    private val items: List<Any?>,
    private val selected: Any?,
    private val enabled: Boolean,
    private val onItemSelected: (Int, Any?) -> Unit,
    private val toText: (Any?) -> String,
    private val itemContent: @Composable (Any?, Boolean, Boolean, () -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke() {
        FilteredCountryList(
            expandedState = expandedState,
            searchQuery = label,
            filteredItems = items,
            selected = selected,
            enabled = enabled,
            onItemSelected = onItemSelected,
            toText = toText,
            itemContent = itemContent,
        )
    }
}
