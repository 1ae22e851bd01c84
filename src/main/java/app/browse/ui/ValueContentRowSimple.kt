/*
 * Renders a list of training states as a large-card VideoCarousel, with card clicks sent to
 * onStateSelected. It passes no view-model settings, so shouldBlockVideos and hideActions stay at
 * the carousel's default values. Only the user context comes from the captured list state.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.common.ui.TrainingState

class ValueContentRowSimple(
    private val listState: ApplicationState,
    private val onStateSelected: (TrainingState) -> Unit
): @Composable
(List<TrainingState>) -> Unit {

    @Composable
    override fun invoke(value: List<TrainingState>) {
        VideoCarousel(
            userContext = listState.userContext,
            listVideo = value,
            cardSize = CardSize.LARGE,
            onCardClicked = onStateSelected
        )
    }
}
