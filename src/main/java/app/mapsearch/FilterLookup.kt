package app.mapsearch

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

internal class FilterLookup(
    private val filterViewModel: FilterViewModel
) : (Filter) -> Int {
    /**
     * Returns the number of matches of the filter, as the filter row's badge shows it.
     */
    override fun invoke(filter: Filter) = filterViewModel.countMatches(filter)
}
