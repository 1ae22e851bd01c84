/*
 * Suspend block that converts the current filter selection into request parameters and has the
 * view model fetch content for queryKey.
 */
package app.showall.filter

import androidx.compose.runtime.MutableState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.CoroutineScope

class FilterLoadCoroutine(
    private val viewModel: ShowAllViewModel,
    private val filterViewModel: FilterViewModel,
    private val queryKey: String,
    private val filtersState: MutableState<List<Filter>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // filtersState is read when the coroutine runs, not when this object is built, so the
        // selection current at launch is used.
        val params = filterViewModel.getOptionsByFilter(filtersState.value, emptyMap())
        viewModel.fetchContent(params as LinkedHashMap<*, *>, true, queryKey)
    }
}
