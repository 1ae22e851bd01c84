/*
 * A selection callback that sends each picked training, with the stored navigator, view model and
 * application state holder, to showTrainingState.
 */
package app.browse.ui

import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

internal class VideoSelectHandlerTwo(
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
    private val selectionState: State<ApplicationState>,
) : (TrainingState) -> Unit {
    /**
     * The application state goes over as its holder, not as a value read here, so
     * showTrainingState does the read.
     */
    override fun invoke(video: TrainingState) {
        showTrainingState(navigator, viewModel, selectionState, video)
    }
}
