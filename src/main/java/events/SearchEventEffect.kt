package events

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.paging.BottomSheetViewModel
import app.paging.FilterVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opens or closes the sport sheet as the view model's bottom-sheet state asks (SHOW or HIDE); the
 * first state (INITIAL) leaves it as it is.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchEventEffect(
    scope: CoroutineScope,
    viewModel: BottomSheetViewModel,
    event: BottomSheetViewModel.BottomSheetUiState,
    sheetState: ModalBottomSheetState
) {
    LaunchedEffect(event) {
        when (event.bottomSheetActionType) {
            FilterVisibility.SHOW -> scope.launch { sheetState.show() }
            FilterVisibility.HIDE -> scope.launch { sheetState.hide() }
            FilterVisibility.INITIAL -> Unit
        }
    }
}
