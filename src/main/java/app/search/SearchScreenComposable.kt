/*
 * Renders the search screen as a scaffold holding a filter panel, whose callbacks write content
 * and term into caller-owned MutableState holders and start searches. A sport pick opens the modal
 * sheet and then asks the search view model to show sport content in it. Submitting a term stores
 * it and, only when StringUtils accepts it, builds the options-per-Filter map and calls search
 * with false as the fifth argument. All state is hoisted, so the caller must keep these holders
 * across recompositions.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.paging.BottomSheetContent
import app.paging.FilterOrder
import app.paging.FilterVisibility
import app.ui.ScaffoldComposable
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import W.d7_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.util.StringUtils

@Composable
internal fun SearchScreenComposable(
    scaffoldState: d7_2,
    searchViewModel: SearchViewModel,
    termState: MutableState<String>,
    navigator: NavigationController,
    contentState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    viewModel: FilterViewModel,
    optionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    searchSource: String,
    loadingState: MutableState<Boolean>,
    filtersState: MutableState<List<Filter>>
) {
    ScaffoldComposable(scaffoldState = scaffoldState,
        paddingValues = PaddingValues(0.dp),
        topBottomPadding = 175.dp, startEndPadding = 175.dp,
        backgroundColor = 0.toLong()
    ) {
        // The content callback is remembered without keys, so it keeps writing to the first
        // contentState it captured. The sport callback is rebuilt on every recomposition.
        SearchFilterPanel(navigator = navigator,
            contentOptions = searchViewModel.contentList,
            content = contentState.value,
            onContentChange = remember { { c: JalriliaContent -> contentState.value = c } },
            sport = sportState.value,
            onSportChange = { sport: JalriliaSport ->
                scope.launch {
                    // Both steps share one coroutine because show suspends, so the view model call
                    // only runs after show returns.
                    sheetState.show()

                    // The picked sport reaches the sheet as currentSport; this callback leaves
                    // sportState unchanged.
                    val content = BottomSheetContent.SportSheetContent(currentSport = sport)
                    searchViewModel.showBottomSheet(
                        bottomSheetContent = content, bottomSheetType = FilterOrder.SPORT, bottomSheetActionType = FilterVisibility.SHOW
                    )
                }
            }, searchTerm = termState.value,
            onSearch = { newTerm ->
                termState.value = newTerm

                if (StringUtils.isValid(str = termState.value)) {
                    // This branch runs only for a term that isValid accepts. An invalid term is
                    // still stored in termState above, but it starts no search.
                    loadingState.value = false

                    // Each input is read from state at submit time, so the search uses whichever
                    // content, sport, filters and options are current then.
                    val term: String = termState.value
                    val activeSport: JalriliaSport = sportState.value
                    val activeContent: JalriliaContent = contentState.value
                    val filterList: List<Filter> = filtersState.value
                    val optionsMap: Map<Int, List<FilterOptionState<*>>> = optionsState.value
                    // Pairs the filter list with the Int-keyed options map to get options keyed by
                    // Filter.
                    val optionsByFilter: Map<Filter, List<FilterOptionState<*>>> =
                        viewModel.getOptionsByFilter(filterList, optionsMap)

                    // The fifth argument is false here, while SearchSubmitCoroutine passes true to
                    // the same search call.
                    searchViewModel.search(
                        term, activeContent, activeSport,
                        optionsByFilter as LinkedHashMap<*, *>, false, searchSource
                    )
                }
            })
    }
}
