package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.Top10List
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import app.state.ApplicationState

/** Renders a list of videos for the given [section]. */
internal class ListSectionComposable(
    private val section: ApplicationState,
    private val viewModel: BrowseViewModel,
    private val onVideoClick: (TrainingState) -> Unit,
) {
    /** Renders [videos] using the view model's pagination. */
    @Composable
    operator fun invoke(videos: List<TrainingState>) {
        // Pagination and the interface choice are read from the view model on each composition;
        // the user context comes from the section fixed at construction.
        Top10List(
            userContext = section.userContext,
            listVideoTop10 = videos,
            isTv = viewModel.appState.isTv,
            hideActions = viewModel.shouldShowNewInterface(),
            onCardClicked = onVideoClick
        )
    }
}
