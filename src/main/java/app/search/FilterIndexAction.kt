package app.search

import com.jalrilia.filter.FilterViewModel

class FilterIndexAction(private val filterViewModel: FilterViewModel) :
    ((Int, Int) -> Any?) {

    /**
     * Returns the option state at index within filter filterIndex, untyped.
     */
    override fun invoke(filterIndex: Int, index: Int): Any? {
        return filterViewModel.getOptionState<Any?>(filterIndex, index)
    }
}
