/*
 * Shows the search screen's filter panel only while showLoadingState is true, and wires the
 * panel's callbacks to shared state. Choosing a content type writes contentState, and submitting a
 * term writes queryState. Picking a sport opens the sport bottom sheet from a coroutine.
 */
package app.search

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.paging.BottomSheetContent
import app.paging.FilterOrder
import app.paging.FilterVisibility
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
 * The search screen's top bar (while [showLoadingState] holds): the search field with the content
 * and sport selectors. A new term goes to [queryState]; the sport chip opens [filterController],
 * the sport sheet.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    searchViewModel: SearchViewModel,
    queryState: MutableState<String>,
    navigator: NavigationController,
    contentState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>,
    scope: CoroutineScope,
    filterController: ModalBottomSheetState,
    filterViewModel: FilterViewModel,
    filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    searchKey: String,
    showLoadingState: MutableState<Boolean>,
    filtersState: MutableState<List<Filter>>
) {
    // When this is false, nothing is composed, so the bar occupies no space and its callbacks
    // cannot fire.
    if (showLoadingState.value) {
        SearchFilterPanel(
            navigator = navigator,
            contentOptions = searchViewModel.contentList,
            content = contentState.value,
            onContentChange = { contentState.value = it },
            sport = sportState.value,
            onSportChange = { sport ->
                scope.launch {
                    // show() is a suspend call that returns once the sheet animation finishes, so
                    // it has to run inside scope.launch. Because of this order, the sheet starts
                    // opening first and its sport content is requested afterwards.
                    filterController.show()
                    // The picked sport only becomes the sheet's currentSport. This callback does
                    // not write sportState.
                    searchViewModel.showBottomSheet(
                        BottomSheetContent.SportSheetContent(currentSport = sport),
                        FilterOrder.SPORT,
                        FilterVisibility.SHOW
                    )
                }
            },
            searchTerm = queryState.value,
            onSearch = { queryState.value = it }
        )
    }
}
