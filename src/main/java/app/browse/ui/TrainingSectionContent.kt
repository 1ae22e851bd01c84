/*
 * Holds the view model, content state, training list state, application state and click callback,
 * and on composition hands them all to showJalriliaSelection.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

/**
 * trainingStates is fixed when the object is built, so a new UiState needs a new instance, while
 * contentState, a MutableState, can change in place.
 */
class TrainingSectionContent(
    private val viewModel: BrowseViewModel,
    private val contentState: androidx.compose.runtime.MutableState<JalriliaContent>,
    private val trainingStates: UiState<List<TrainingState>>,
    private val trainingViewState: ApplicationState,
    private val onTrainingClick: (TrainingState) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match showJalriliaSelection's parameters.
        showJalriliaSelection(
            viewModel,
            contentState,
            trainingStates,
            trainingViewState,
            onTrainingClick,
        )
    }
}
