/*
 * Each call hands the held filter list to filterViewModel.storeOptions, passing null as its second
 * argument.
 */
package app.ranking.ui

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel

class FilterApplyLambda(
    private val filterViewModel: FilterViewModel,
    private val filters: List<Filter>,
) {
    suspend operator fun invoke() {
    filterViewModel.storeOptions(filters, null)
    }
}
