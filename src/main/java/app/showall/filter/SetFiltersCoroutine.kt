/*
 * Stores the given filters in the filter model, with the option filters left null.
 */
package app.showall.filter

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

class SetFiltersCoroutine(
    private val filterModel: FilterViewModel,
    private val filters: List<Filter>
) {
    suspend operator fun invoke() {
        filterModel.storeOptions(
            filters = filters,
            optionsFilters = null
        )
    }
}
