/*
 * Applies a new set of selected filter options and runs a search with them in a coroutine on the
 * given scope. Inside the coroutine it stores the options, calls hide on the page loader, reads
 * the current query, sport, content and filter list from their states, and maps the selected
 * options by filter before calling search.
 */
package app.search

import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FilterSearchLauncher2(
    private val scope: CoroutineScope,
    private val filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val pageLoader: ChallengeCoordinator,
    private val queryState: MutableState<String>,
    private val filterViewModel: FilterViewModel,
    private val searchViewModel: SearchViewModel,
    private val query: String,
    private val sportState: MutableState<JalriliaSport>,
    private val contentState: MutableState<JalriliaContent>,
    private val filtersState: MutableState<List<Filter>>,
) : ((Map<Int, List<FilterOptionState<*>>>) -> Unit) {

    override fun invoke(filterOptions: Map<Int, List<FilterOptionState<*>>>) {
        scope.launch {
            // This must come before the reads below, which take the options back out of this same
            // state.
            filterOptionsState.value = filterOptions
            // The sheet is hidden inside the coroutine and before the search call.
            pageLoader.hide()
            val q = queryState.value
            val sport = sportState.value
            val contentType = contentState.value
            val filters = filtersState.value
            // This local shadows the filterOptionsState property, so from here on the name means
            // the map value, not the MutableState.
            val filterOptionsState = filterOptionsState.value
            // The cast to LinkedHashMap throws ClassCastException if getOptionsByFilter returns
            // any other Map type.
            val filterIdToOptions =
                filterViewModel.getOptionsByFilter(filter = filters, selectedValuesFilter = filterOptionsState)
                    as LinkedHashMap

            // The query comes from live queryState. The query captured at construction is passed
            // separately as errorOnFilterRetrieve.
            searchViewModel.search(
                searchTerms = q,
                currentContent = contentType,
                currentSport = sport,
                filterStateMap = filterIdToOptions,
                fromCall = false,
                errorOnFilterRetrieve = query
            )
        }
    }
}
