package app.mapsearch

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

internal class FilterLookup(
    private val filterViewModel: FilterViewModel
) : (Filter) -> Any? {
    /**
     * Returns countMatches' result as Any?, so callers must cast it themselves.
     */
    override fun invoke(filter: Filter) = filterViewModel.countMatches(filter)
}
