/*
 * Maps a Filter to the count that FilterViewModel.countMatches returns for it.
 */
package app.mapsearch

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

internal class FilterApplyMapper(
    private val viewModel: FilterViewModel,
): (Filter) -> Int {
    override fun invoke(it: Filter): Int =
        viewModel.countMatches(it)
}
