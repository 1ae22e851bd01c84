package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState

/**
 * Same carousel as TrainingListSection, but with large cards and no trailing spacer.
 */
class TrainingListContent(
    private val trainingViewState: ApplicationState,
    private val viewModel: BrowseViewModel,
    private val onTrainingClick: (TrainingState) -> Unit,
) {

    @Composable
    operator fun invoke(items: List<TrainingState>) {
        // The TV flag and the interface flag are read on every recomposition, so changes show without
        // rebuilding this object.
        VideoCarousel(
            userContext = trainingViewState.userContext,
            listVideo = items,
            isTv = viewModel.appState.isTv,
            hideActions = viewModel.shouldShowNewInterface(),
            cardSize = CardSize.LARGE,
            onCardClicked = onTrainingClick,
        )
    }
}
