/*
 * A callable object that forwards a clicked filter preset entity to the filter view model's
 * saveFilterState, holding no state of its own.
 */
package app.mapsearch

import com.jalrilia.filter.FilterViewModel
import app.data.db.FilterEntity

internal class FilterItemClickHandler(
    private val filterViewModel: FilterViewModel
) : (FilterEntity) -> Unit {
    override fun invoke(filterPresetEntity: FilterEntity) {
        filterViewModel.saveFilterState(filterPresetEntity)
    }
}
