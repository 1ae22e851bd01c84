/*
 * Builds the search screen from state held by the caller: a scaffold with a search top bar over a
 * body that shows either an intro or the results. Every state holder, the coroutine scope and both
 * bottom sheets come in as arguments, so these composables keep no state of their own and
 * recompose when those states change. Clicks in the body launch coroutines in the given scope,
 * either to run the search again through searchViewModel or to toggle the filter sheet through
 * updateFilters.
 */
package app.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.search.ui.SearchScreen
import search.intro.SearchIntroScreen
import app.browse.ui.OpenHelpAction
import androidx.compose.material.ModalBottomSheetState

/**
 * Passes its arguments through unchanged. topBarController goes to the top bar as its filter
 * controller, while filterRepository is the sheet that the body opens and closes when a filter is
 * clicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterScreen(
    scaffoldState: TopAppBarScrollBehavior,
    searchViewModel: SearchViewModel,
    queryState: MutableState<String>,
    navigator: NavigationController,
    contentState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>,
    scope: CoroutineScope,
    topBarController: ModalBottomSheetState,
    filterViewModel: FilterViewModel,
    filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    searchKey: String,
    showLoadingState: MutableState<Boolean>,
    filtersState: MutableState<List<Filter>>,
    resourceState: State<SearchScreenState>,
    filterRepository: ModalBottomSheetState,
    selectedFiltersState : MutableState<List<Filter>>
) {
    // The top bar's scroll behavior is also wired into the scaffold's nested scroll, so scrolling
    // the body collapses or expands the bar. The body's selectedFiltersState is given this
    // function's filtersState, the same holder the top bar gets, and the body's filtersState is
    // given selectedFiltersState.
    Scaffold(
        modifier = Modifier.nestedScroll(scaffoldState.nestedScrollConnection),
        topBar = {
            SearchTopBar(
                scrollBehavior = scaffoldState,
                searchViewModel = searchViewModel,
                queryState = queryState,
                navigator = navigator,
                contentState = contentState,
                sportState = sportState,
                scope = scope,
                filterController = topBarController,
                filterViewModel = filterViewModel,
                filterOptionsState = filterOptionsState,
                searchKey = searchKey,
                showLoadingState = showLoadingState,
                filtersState = filtersState
            )
        },
    ) { innerPadding ->
        FilterContent(
            innerPadding = innerPadding,
            queryState = queryState,
            navigator = navigator,
            searchViewModel = searchViewModel,
            showLoadingState = showLoadingState,
            contentState = contentState,
            resourceState = resourceState,
            selectedFiltersState = filtersState,
            scope = scope,
            filterViewModel = filterViewModel,
            filterOptionsState = filterOptionsState,
            searchKey = searchKey,
            sportState = sportState,
            filtersState = selectedFiltersState,
            filterRepository = filterRepository
        )
    }
}

/**
 * Chooses between the intro and the results from the current query and loading flag. Each filter
 * click launches updateFilters, which stores the clicked filters in filtersState and shows
 * filterRepository, or only hides the sheet if it is already visible.
 */
@Composable
private fun FilterContent(
    innerPadding: PaddingValues,
    queryState: MutableState<String>,
    navigator: NavigationController,
    searchViewModel: SearchViewModel,
    showLoadingState: MutableState<Boolean>,
    contentState: MutableState<JalriliaContent>,
    resourceState: State<SearchScreenState>,
    selectedFiltersState : MutableState<List<Filter>>,
    scope: CoroutineScope,
    filterViewModel: FilterViewModel,
    filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    searchKey: String,
    sportState: MutableState<JalriliaSport>,
    filterRepository: ModalBottomSheetState,
    filtersState: MutableState<List<Filter>>
) {
    // The intro appears only while the query is blank and showLoadingState is true. Typing through
    // onTermClick fills queryState, which switches to results.
    if (queryState.value.isBlank() && showLoadingState.value) {
        SearchIntroScreen(
            modifier = Modifier.padding(innerPadding),
            content = contentState.value,
            onExploreTheMapClick = OpenHelpAction(navigator),
            onTermClick = { queryState.value = it }
        )
    } else {
        // onMoreClick ignores both callback arguments. Query, sport, content and filters are read
        // from their states when the callback runs.
        SearchScreen(
            modifier = Modifier.padding(innerPadding),
            navigator = navigator,
            viewModel = searchViewModel,
            state = resourceState.value,
            onMoreClick = { _, _ ->
                scope.launch {
                    // Runs the search again with the current query, content and sport, the options
                    // of the selected filters, the flag true and searchKey. The cast throws
                    // ClassCastException if getOptionsByFilter returns a map that is not a
                    // LinkedHashMap.
                    searchViewModel.search(
                        queryState.value,
                        contentState.value,
                        sportState.value,
                        filterViewModel.getOptionsByFilter(selectedFiltersState.value, filterOptionsState.value) as LinkedHashMap<*, *>,
                        true,
                        searchKey
                    )
                }
            },
            activeFilters = selectedFiltersState.value,
            onFilterClick = { filters -> scope.launch { updateFilters(filterRepository, filtersState, filters) } },
            getDirtyCountFor = { select -> filterViewModel.countMatches(select) }
        )
    }
}
