package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import app.paging.BottomSheetContent
import app.paging.FilterOrder
import app.paging.FilterVisibility
import app.search.ui.SearchScreen
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * The search screen under its sheets: the search field with the content and sport selector on top
 * (while [showHeader] holds), the results below. A new term goes to [searchTerm], which runs the
 * search again; the sport chip opens the sport sheet, the filter button the filter sheet, and
 * "more" asks for the next page of results.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SearchContent(
    scrollBehavior: TopAppBarScrollBehavior,
    searchViewModel: SearchViewModel,
    searchTerm: MutableState<String>,
    navigator: NavigationController,
    contentState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>,
    scope: CoroutineScope,
    sportSheetState: ModalBottomSheetState,
    filterViewModel: FilterViewModel,
    filterOptions: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    query: String,
    showHeader: MutableState<Boolean>,
    filtersState: MutableState<List<Filter>>,
    resultsState: State<SearchScreenState>,
    filterSheetState: ModalBottomSheetState,
    editedFilters: MutableState<MutableList<Filter>>
) {
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            if (showHeader.value) {
                SearchFilterPanel(
                    navigator = navigator,
                    contentOptions = searchViewModel.contentList,
                    content = contentState.value,
                    onContentChange = { contentState.value = it },
                    sport = sportState.value,
                    onSportChange = { sport ->
                        scope.launch {
                            sportSheetState.show()
                            searchViewModel.showBottomSheet(
                                BottomSheetContent.SportSheetContent(currentSport = sport),
                                FilterOrder.SPORT,
                                FilterVisibility.SHOW
                            )
                        }
                    },
                    searchTerm = searchTerm.value,
                    onSearch = { searchTerm.value = it }
                )
            }
        }
    ) { padding ->
        SearchScreen(
            modifier = Modifier.padding(padding),
            navigator = navigator,
            viewModel = searchViewModel,
            state = resultsState.value,
            onMoreClick = { _, _ ->
                searchViewModel.search(
                    searchTerm.value, contentState.value, sportState.value,
                    filterViewModel.getOptionsByFilter(filtersState.value, filterOptions.value) as LinkedHashMap<*, *>,
                    false, query
                )
            },
            activeFilters = editedFilters.value,
            onFilterClick = { scope.launch { filterSheetState.show() } },
            getDirtyCountFor = FilterSelectionMapper(filterViewModel)
        )
    }
}
