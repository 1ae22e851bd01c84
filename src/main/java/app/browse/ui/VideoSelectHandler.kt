/*
 * A training selection callback object that hands the navigator, view model, application state
 * holder and picked training to showTrainingState, so it fits wherever a (TrainingState) -> Unit
 * is expected.
 */
package app.browse.ui

import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

internal class VideoSelectHandler(
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
    private val selectionState: State<ApplicationState>,
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        showTrainingState(navigator, viewModel, selectionState, video)
    }
}
