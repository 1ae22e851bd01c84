/*
 * Maps a filter to the number of matches that the filter view model reports for it.
 */
package app.ranking.ui

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

internal class FilterSelectHandler(
    private val filterViewModel: FilterViewModel,
) : (Filter) -> Int {
    override fun invoke(filter: Filter): Int = filterViewModel.countMatches(filter)
}
