package app.filter.ui

import app.data.db.FilterEntity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class FilterRowContentUpdate(
    private val filter: FilterEntity,
    private val selectedFilter: FilterEntity,
    private val filters: List<FilterEntity>,
    private val onFilterSelected: (FilterEntity) -> Unit,
    private val onFilterChanged: (FilterEntity) -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // Re-runs PresetList with the captured arguments; setting the low bit with or 0x1 forces
        // recomposition instead of a skip.
        PresetList(filter = filter, selectedFilter = selectedFilter, filters = filters, onFilterSelected = onFilterSelected, onFilterChanged = onFilterChanged,
            p1, updateChangedFlags(changedFlags or 0x1))
    }
}
