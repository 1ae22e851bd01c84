/*
 * Clears the view model's section states, reloads browse content for the current content type and
 * sport, then shows the bottom sheet again with the content and type read from sheetUiState at
 * that moment, but with filters hidden.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.paging.FilterVisibility
import app.paging.BottomSheetViewModel

internal suspend fun ResetAndHideEffect(
    model: BrowseViewModel,
    contentTypeState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>,
    sheetUiState: State<BottomSheetViewModel.BottomSheetUiState>
) {
    model.resetSectionStates()
    val sport = sportState.value
    val content = contentTypeState.value
    model.loadBrowseContent(content, sport)
    model.showBottomSheet(
        sheetUiState.value.bottomSheetContent,
        sheetUiState.value.bottomSheetType,
        FilterVisibility.HIDE
    )
}
