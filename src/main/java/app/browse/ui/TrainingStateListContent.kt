/*
 * Wraps showImproveStrengthSection as a no-argument composable. Its training-state and list-state
 * arguments are snapshots taken when the object is built. Only the content stays live, through its
 * MutableState, and a card selection goes to onStateSelected.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

class TrainingStateListContent(
    private val viewModel: BrowseViewModel,
    private val content: MutableState<JalriliaContent>,
    private val trainingStates: UiState<List<TrainingState>>,
    private val listState: ApplicationState,
    private val onStateSelected: (TrainingState) -> Unit): @Composable
() -> Unit {

    @Composable
    override fun invoke() {
        showImproveStrengthSection(viewModel,content,trainingStates,listState,onStateSelected)
    }
}
