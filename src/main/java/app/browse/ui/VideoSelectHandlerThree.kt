/*
 * Implements (TrainingState) -> Unit so it can serve as a selection callback; each call forwards
 * the navigator, view model, state holder and chosen training to showTrainingState.
 */
package app.browse.ui

import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

internal class VideoSelectHandlerThree(
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
    private val selectionState: State<ApplicationState>,
) : (TrainingState) -> Unit {
    /**
     * The State holder itself is passed rather than its value, leaving the read to
     * showTrainingState.
     */
    override fun invoke(video: TrainingState) {
        showTrainingState(navigator, viewModel, selectionState, video)
    }
}
