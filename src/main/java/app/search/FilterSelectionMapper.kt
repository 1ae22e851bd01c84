/*
 * Adapts a FilterViewModel into a plain function that returns its match count for the filter it is
 * given.
 */
package app.search

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

internal class FilterSelectionMapper(
    private val viewModel: FilterViewModel
) : (Filter) -> Int {
    override fun invoke(filter: Filter): Int {
        return viewModel.countMatches(filter)
    }
}
