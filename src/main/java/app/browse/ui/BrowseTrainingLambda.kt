/*
 * Callable composable that shows a list of training states in a video carousel, using the context,
 * flag and click callback captured when it was built.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.VideoCarousel
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState

class BrowseTrainingLambda(
    private val itemList: ApplicationState,
    private val viewModel: BrowseViewModel,
    private val showEmpty: Boolean,
    private val onSelect: (TrainingState) -> Unit,
) {
    @Composable
    operator fun invoke(value: List<TrainingState>) {
        // The showEmpty flag is passed as isTv. hideActions is read from the view model on every
        // recomposition rather than captured.
        VideoCarousel(
            userContext = itemList.userContext,
            listVideo = value,
            isTv = showEmpty,
            hideActions = viewModel.shouldShowNewInterface(),
            onCardClicked = onSelect,
        )
    }
}
