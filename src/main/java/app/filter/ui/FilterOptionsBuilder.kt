/*
 * Keeps each filter's option states in a snapshot map keyed by filter id, so Compose readers
 * recompose when an entry is written.
 */
package app.filter.ui

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class FilterOptionsBuilder() {
    val filterOptions = SnapshotStateMap<Int, List<FilterOptionState<*>>>()

    fun populateOptions(
        filters: List<Filter>,
        saved: Map<Int, List<FilterOptionState<*>>>?
    ) {
        for (filter in filters) {
            // A null saved map, or one with no entry for this id, falls back to the filter's
            // default state. If ids repeat, the last filter wins.
            val saved = saved?.get(filter.id) ?: filter.defaultState
            val existing = filter.buildOptionStates(saved)
            filterOptions[filter.id] = (existing)
        }
    }
}
