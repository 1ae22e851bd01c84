/*
 * Drives a modal bottom sheet from view-model state. It builds show, hide and timed launchers on
 * the given scope and ties hide to the back button. It reruns the action-type effect whenever that
 * type changes, and starts one collector that reports hiding back to the view model.
 */
package app.metrics

import androidx.compose.material.ModalBottomSheetState
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.paging.BottomSheetViewModel
import kotlinx.coroutines.CoroutineScope

object BottomSheetHost {
    @Composable
    fun show(
        coroutineScope: CoroutineScope,
        viewModel: BottomSheetViewModel,
        bottomSheetUiState: BottomSheetViewModel.BottomSheetUiState,
        bottomSheetState: ModalBottomSheetState
    ) {
        val showAction = ShowSheetLauncher(bottomSheetState, coroutineScope)
        val hideAction =
            HideSheetLauncher(bottomSheetState, coroutineScope)
        val delayedAction =
            DelayedLauncher(coroutineScope, showAction, hideAction)

        // The back handler is active only while the sheet is visible.
        BackHandler(bottomSheetState.isVisible, onBack = remember(hideAction) { ActionWrapper(hideAction) })
        LaunchedEffect(bottomSheetUiState.bottomSheetActionType) {
            SheetStateEffect(
                bottomSheetUiState,
                hideAction,
                showAction,
                delayedAction,
            ).invoke()
        }
        // Keyed on Unit, so the collector starts once when this enters composition and runs until
        // it leaves.
        LaunchedEffect(Unit) {
            SheetStateCollector(bottomSheetState, viewModel).invoke()
        }
    }
}
