/*
 * Forwards a picked video to BrowseActions.showTrainingState with the navigator and the view
 * model. The selection is passed as its State holder, not its value, so building the handler
 * captures no selection.
 */
package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import androidx.compose.runtime.State
import app.state.ApplicationState
import navigation.NavigationController

/** Forwards a selected video to the shared training handler. */
internal class TrainingStateSelectionHandler(
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
    private val selection: State<ApplicationState>
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        BrowseActions.showTrainingState(navigator, viewModel, selection, video)
    }
}
