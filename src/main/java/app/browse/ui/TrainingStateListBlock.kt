/*
 * Composable function object that receives a list of training states and renders it as a
 * large-card video carousel for the application state's user context.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState

/**
 * Shows a loaded list of training states as a large video carousel.
 */
internal class TrainingStateListBlock(
    private val uiState: ApplicationState,
    private val viewModel: BrowseViewModel,
    private val onStateClick: Function1<TrainingState, Unit>,
) : @Composable (List<TrainingState>) -> Unit {
    @Composable
    override fun invoke(value: List<TrainingState>) {
        // The list is passed unchanged, even when empty. The TV flag comes from the view model's
        // app state, actions are hidden whenever shouldShowNewInterface returns true, and card
        // clicks go to onStateClick.
        VideoCarousel(
            uiState.userContext,
            value,
            isTv = viewModel.appState.isTv,
            hideActions = viewModel.shouldShowNewInterface(),
            cardSize = CardSize.LARGE,
            onCardClicked = onStateClick,
        )
    }
}
