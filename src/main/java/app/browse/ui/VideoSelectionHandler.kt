/*
 * Routes a picked video to BrowseActions.showTrainingState. As a (TrainingState) -> Unit it can
 * serve directly as a card click callback. The selection state holder is passed through without
 * being read, so the handler fixes no selection when it is built.
 */
package app.browse.ui

import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import androidx.compose.runtime.State
import navigation.NavigationController

/** Routes a selected video into the shared training handler. */
internal class VideoSelectionHandler(
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
    private val selectionState: State<ApplicationState>
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        BrowseActions.showTrainingState(
            navigator = navigator,
            viewModel = viewModel,
            selection = selectionState,
            state = video
        )
    }
}
