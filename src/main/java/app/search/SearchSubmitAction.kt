/*
 * Runs a search from the current search term, content, sport and selected filter options, then
 * logs a search analytics event with the same term, content type and sport. The two steps run one
 * after the other in the calling coroutine, with the search first.
 */
package app.search

import analytics.AnalyticsParam
import analytics.AppEvent
import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import app.core.ApplicationMonitoring

class SearchSubmitAction(
    private val searchTerm: MutableState<String>,
    private val viewModel: FilterViewModel,
    private val filterOptions: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val searchViewModel: SearchViewModel,
    private val query: String,
    private val monitoring: ApplicationMonitoring,
    private val context: Context,
    private val sportState: MutableState<JalriliaSport>,
    private val contentState: MutableState<JalriliaContent>,
    private val filtersState: MutableState<List<Filter>>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The arguments are positional: the term, content, sport, the options mapped by filter,
        // false, and then the query given at construction.
        searchViewModel.search(
            searchTerm.value,
            contentState.value,
            sportState.value,
            viewModel.getOptionsByFilter(filtersState.value, filterOptions.value) as LinkedHashMap<*, *>,
            false,
            query
        )
        monitoring.logEvent(
            context,
            AppEvent.SEARCH.apply {
                // apply sets params on the AppEvent.SEARCH value itself, not on a copy, so each
                // submit replaces whatever params that value held before.
                params =
                    setOf(
                        AnalyticsParam("search_term", searchTerm.value),
                        AnalyticsParam("content_type", contentState.value.type),
                        AnalyticsParam("sport", sportState.value.value)
                    )
            }
        )
    }
}
