/*
 * Shows a list of trainings in a VideoCarousel of large cards, and a click on a card passes its
 * TrainingState to onCardClick.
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
class TrainingListValueLambda(
    private val filterState: ApplicationState,
    private val onCardClick: (TrainingState) -> Unit
) : @Composable (List<TrainingState>) -> Unit {
    @Composable
    override fun invoke(videos: List<TrainingState>) {
        // userContext comes from the ApplicationState captured at construction, not from a State
        // holder, so it stays the same for the lifetime of this instance.
        VideoCarousel(
            listVideo = videos,
            onCardClicked = onCardClick,
            cardSize = CardSize.LARGE,
            userContext = filterState.userContext
        )
    }
}
