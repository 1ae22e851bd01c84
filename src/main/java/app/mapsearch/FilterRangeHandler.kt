package app.mapsearch

import com.jalrilia.filter.FilterViewModel

internal class FilterRangeHandler(
    private val filterViewModel: FilterViewModel
) : (Int, Int) -> Any? {
    /**
     * Returns the option state for the low and high bounds as Any?, untyped.
     */
    override fun invoke(low: Int, high: Int) = filterViewModel.getOptionState<Any?>(low, high)
}
