/*
 * Wraps a PresetList call with captured arguments so it can be run again as a no-argument
 * composable. The `filters` list becomes `presets`, and `onFilterChanged` is handed over as
 * `onDelete`.
 */
package app.filter.ui

import app.data.db.FilterEntity
import androidx.compose.runtime.Composable

private class FilterRowContentUpdate(
    private val filter: FilterEntity,
    private val selectedFilter: FilterEntity,
    private val filters: List<FilterEntity>,
    private val onFilterSelected: (FilterEntity) -> Unit,
    private val onFilterChanged: (FilterEntity) -> Unit,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Re-runs PresetList with the captured arguments.
        PresetList(current = filter, selected = selectedFilter, presets = filters, onSelect = onFilterSelected, onDelete = onFilterChanged)
    }
}
