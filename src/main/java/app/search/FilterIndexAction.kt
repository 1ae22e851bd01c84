package app.search

import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel

class FilterIndexAction(private val filterViewModel: FilterViewModel) :
    ((Int, Int) -> FilterOptionState<*>?) {

    /**
     * Returns the option state at index within filter filterIndex, with its value untyped.
     */
    override fun invoke(filterIndex: Int, index: Int): FilterOptionState<*>? {
        return filterViewModel.getOptionState<Any?>(filterIndex, index)
    }
}
