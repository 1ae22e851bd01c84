/*
 * Shows a list of trainings in a VideoCarousel of large cards; a click on a card passes its
 * TrainingState to onItemClick.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.common.ui.TrainingState

/**
 * Renders a list of trainings in a large video carousel.
 */
class TrainingListLambda(
    private val filterState: ApplicationState,
    private val onItemClick: (TrainingState) -> Unit
) : @Composable (List<TrainingState>) -> Unit {
    @Composable
    override fun invoke(value: List<TrainingState>) {
        // filterState is a plain value, so userContext is the one from construction; it changes
        // only when a new instance is built.
        VideoCarousel(
            listVideo = value,
            onCardClicked = onItemClick,
            cardSize = CardSize.LARGE,
            userContext = filterState.userContext
        )
    }
}
