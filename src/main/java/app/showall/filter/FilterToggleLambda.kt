/*
 * Turns a filter into the number of matches reported by countMatches on filterViewModel.
 */
package app.showall.filter

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

class FilterToggleLambda(
    private val filterViewModel: FilterViewModel,
) : (Filter) -> Int {
    override fun invoke(it: Filter) = filterViewModel.countMatches(it)
}
