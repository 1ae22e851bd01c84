/*
 * Switches the selected sport in both the screen state and the application state. It then asks the
 * search view model to show the bottom sheet with its current content and type, passing
 * FilterVisibility.HIDE.
 */
package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.paging.BottomSheetViewModel
import app.paging.FilterVisibility
import app.state.ApplicationState
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaSport

suspend fun sportSelection(
    sport: JalriliaSport,
    searchViewModel: SearchViewModel,
    currentSport: MutableState<JalriliaSport>,
    state: State<ApplicationState>,
    filterState: State<BottomSheetViewModel.BottomSheetUiState>
) {
    currentSport.value = sport
    state.value.environmentSport = sport

    val content = filterState.value.bottomSheetContent
    val type = filterState.value.bottomSheetType
    searchViewModel.showBottomSheet(content, type, FilterVisibility.HIDE)

}
