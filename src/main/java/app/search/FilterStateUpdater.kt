/*
 * Wraps FilterViewModel.updateOption as a two-argument function, so callers can pass a filter and
 * its new option state straight through.
 */
package app.search

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel

internal class FilterStateUpdater(
    private val viewModel: FilterViewModel
) : (Filter, FilterOptionState<*>) -> Unit {
    override fun invoke(filter: Filter, updatedState: FilterOptionState<*>) {
        viewModel.updateOption(filter, updatedState)
    }
}
