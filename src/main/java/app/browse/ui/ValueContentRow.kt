/*
 * Renders a list of training states as a large-card VideoCarousel. It takes the list per call,
 * while the list state, the view model and the click callback are fixed at construction. Two
 * carousel options come from the view model each time it composes.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState

class ValueContentRow(private val listState: ApplicationState,
                      private val viewModel: BrowseViewModel,
                      private val onStateSelected: (TrainingState) -> Unit): @Composable
(List<TrainingState>) -> Unit {
        
    @Composable
    override fun invoke(value: List<TrainingState>) {
        // settingsState.flag is read at every composition and decides shouldBlockVideos.
        // shouldShowNewInterface() decides whether card actions are hidden.
        val isFavoritesEnabled = viewModel.settingsState.flag

        VideoCarousel(
            userContext = listState.userContext,
            listVideo = value,
            shouldBlockVideos = isFavoritesEnabled,
            hideActions = viewModel.shouldShowNewInterface(),
            cardSize = CardSize.LARGE,
            onCardClicked = onStateSelected
        )
    }
}
