/*
 * Passes each filter entity it receives to the filter view model's saveFilterState.
 */
package app.search

import com.jalrilia.filter.FilterViewModel
import app.data.db.FilterEntity

class FilterResultHandler(private val filterViewModel: FilterViewModel) :
    ((FilterEntity) -> Unit) {

    override fun invoke(searchFilter: FilterEntity) {
        filterViewModel.saveFilterState(searchFilter)
    }
}
