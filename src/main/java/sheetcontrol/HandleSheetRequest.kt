package sheetcontrol

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import app.paging.BottomSheetViewModel
import app.paging.FilterVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opens or closes the sheet as the view model's latest sheet request asks; an INITIAL request
 * leaves the sheet where it is.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HandleSheetRequest(
    scope: CoroutineScope,
    model: BottomSheetViewModel,
    request: BottomSheetViewModel.BottomSheetUiState,
    sheetState: ModalBottomSheetState,
) {
    when (request.bottomSheetActionType) {
        FilterVisibility.SHOW -> if (!sheetState.isVisible) scope.launch { sheetState.show() }
        FilterVisibility.HIDE -> if (sheetState.isVisible) scope.launch { sheetState.hide() }
        else -> Unit
    }
}
