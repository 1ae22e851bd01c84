/*
 * Composable function object that holds the arguments for the last-trained section and, when
 * invoked, passes them in order to showLastTrained.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

/**
 * Recomposes the last trained section with the captured arguments.
 */
internal class TrainingStateGrid(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val trainingStates: UiState<List<TrainingState>>,
    private val uiState: ApplicationState,
    private val onStateClick: Function1<TrainingState, Unit>,
    private val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // trainingStates and uiState are fixed when the object is built, so showing different data
        // needs a new instance, while contentState is passed as the holder itself.
        showLastTrained(
            viewModel,
            contentState,
            trainingStates,
            uiState,
            onStateClick,
        )
    }
}
