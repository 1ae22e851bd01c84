/*
 * A callable that forwards a filter and its new option state to the filter view model's
 * updateOption, keeping no state of its own.
 */
package app.mapsearch

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel

internal class FilterStateChangeHandler(
    private val filterViewModel: FilterViewModel
) : (Filter, FilterOptionState<*>) -> Unit {
    override fun invoke(filter: Filter, newState: FilterOptionState<*>) {
        filterViewModel.updateOption(filter, newState)
    }
}
