/*
 * Shows the given trainings in a large-card carousel. It takes the user context from the section
 * fixed at construction and sends each card click to the stored selection callback.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.common.ui.TrainingState

internal class SectionListContentTwo(
    private val section: ApplicationState,
    private val onSelect: (TrainingState) -> Unit,
) {
    @Composable
    operator fun invoke(items: List<TrainingState>) {
        VideoCarousel(
            userContext = section.userContext,
            listVideo = items,
            cardSize = CardSize.LARGE,
            onCardClicked = onSelect,
        )
    }
}
