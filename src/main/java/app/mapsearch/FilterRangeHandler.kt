package app.mapsearch

import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel

internal class FilterRangeHandler(
    private val filterViewModel: FilterViewModel
) : (Int, Int) -> FilterOptionState<*>? {
    /**
     * Returns the option state of the given filter and option.
     */
    override fun invoke(low: Int, high: Int): FilterOptionState<*>? = filterViewModel.getOptionState<Any?>(low, high)
}
