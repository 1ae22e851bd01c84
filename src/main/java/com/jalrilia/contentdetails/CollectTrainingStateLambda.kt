/*
 * Callback that, once the training state has loaded, hides the bottom sheet and then navigates to
 * the social share route carrying that state. trainingState.value is read on each call, so the
 * latest state is used.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import app.args.TrainingStateKeys
import com.jalrilia.UiState
import com.jalrilia.onSuccess
import com.jalrilia.common.ui.TrainingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import navigation.compose.RouteFactory

class CollectTrainingStateLambda(
    private val trainingState: State<UiState<TrainingState>>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val navigator: NavigationController,
) : () -> Unit {

    override fun invoke() {
        trainingState.value.onSuccess { state ->
            // Closes the sheet first, then opens the share screen for the training state.
            scope.launch {
                // hide() suspends until the sheet animation ends, so navigate waits for it.
                sheetState.hide()
                navigator.navigate(RouteFactory.fromPath("social_network_share_screen/" + TrainingStateKeys.property.serializeValue(state)))
            }
        }
    }
}
