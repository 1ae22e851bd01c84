/*
 * Shows a list of trainings in a carousel of large cards. The user context comes from the section
 * captured at construction, and card clicks go to the stored selection callback.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.VideoCarousel
import com.jalrilia.common.ui.TrainingState

internal class SectionListContent(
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
