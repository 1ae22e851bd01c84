/*
 * Holds everything showAllContent needs and replays it as a composable with no arguments, so the
 * all-content section can be passed around as a slot. The training list state and the callbacks
 * are fixed at construction. Of the captured values, only contentSelection is mutable state and
 * can change afterwards.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

class TrainingSectionLambda(
    private val viewModel: BrowseViewModel,
    private val contentSelection: MutableState<JalriliaContent>,
    private val trainingStates: UiState<List<TrainingState>>,
    private val itemList: ApplicationState,
    private val onDismiss: () -> Unit,
    private val onSelect: (TrainingState) -> Unit
) {

    @Composable
    operator fun invoke() {
        // onDismiss and onSelect go straight through, so closing and selection behaviour is
        // decided by whoever built this instance.
        showAllContent(
            viewModel = viewModel,
            contentSelection = contentSelection,
            trainingStates = trainingStates,
            itemList = itemList,
            onDismiss = onDismiss,
            onSelect = onSelect
        )
    }
}
