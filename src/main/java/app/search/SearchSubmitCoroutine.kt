/*
 * Runs a search from the current state when invoked. It snapshots the term, sport, content,
 * filters and options, builds the per-Filter options map through FilterViewModel, and calls
 * SearchViewModel.search with true as the fifth argument. Unlike the submit path in
 * SearchScreenComposable, it neither writes termState nor checks the term with StringUtils.
 * Despite the name, it runs synchronously on the caller's thread and launches no coroutine.
 */
package app.search

import androidx.compose.runtime.MutableState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport

internal class SearchSubmitCoroutine(
    private val termState: MutableState<String>,
    private val viewModel: FilterViewModel,
    private val optionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val searchViewModel: SearchViewModel,
    private val searchSource: String,
    private val sportState: MutableState<JalriliaSport>,
    private val contentState: MutableState<JalriliaContent>,
    private val filtersState: MutableState<List<Filter>>
) : () -> Unit {
    override fun invoke() {
        val term: String = termState.value
        val activeSport: JalriliaSport = sportState.value
        val activeContent: JalriliaContent = contentState.value
        val filterList: List<Filter> = filtersState.value
        val optionsMap: Map<Int, List<FilterOptionState<*>>> = optionsState.value
        val optionsByFilter: Map<Filter, List<FilterOptionState<*>>> =
            viewModel.getOptionsByFilter(filterList, optionsMap)
        searchViewModel.search(
            term, activeContent, activeSport,
            optionsByFilter as LinkedHashMap<Int, List<FilterOptionState<*>>>, true, searchSource
        )
    }
}
