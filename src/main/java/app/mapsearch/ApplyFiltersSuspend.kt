/*
 * Passes a filter list to the filter view model's storeOptions, with null as the second argument.
 */
package app.mapsearch

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

internal suspend fun ApplyFiltersSuspend(
    filterViewModel: FilterViewModel,
    filters: List<Filter>
) {
    filterViewModel.storeOptions(filters, null)
}
