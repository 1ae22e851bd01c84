/*
 * Adapts FilterViewModel.countMatches into a function from a Filter to its match count.
 */
package app.showall.filter

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

class FilterSelectLambda(
    private val filterViewModel: FilterViewModel
) : Function1<Filter, Int> {

    override fun invoke(filter: Filter): Int {
        return filterViewModel.countMatches(filter)
    }
}
