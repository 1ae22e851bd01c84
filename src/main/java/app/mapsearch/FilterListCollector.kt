/*
 * A callable that takes a filter list and launches a coroutine in the given scope to apply it
 * through ApplyFiltersSuspend, so the caller returns without waiting.
 */
package app.mapsearch

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FilterListCollector(
    private val coroutineScope: CoroutineScope,
    private val filterViewModel: FilterViewModel
) : (List<Filter>) -> Unit {
    override fun invoke(filters: List<Filter>) {
        val coroutineScope = coroutineScope

        coroutineScope.launch {
            ApplyFiltersSuspend(filterViewModel, filters)
        }
    }
}
