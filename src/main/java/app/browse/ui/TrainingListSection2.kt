package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.VideoCarousel
import app.ui.CardSize

/**
 * Carousel of large training cards for the given list.
 */
internal fun createTrainingListSection2(
    cardsConfig: ApplicationState,
    browseModel: BrowseViewModel,
    onTrainingClick: (TrainingState) -> Unit
): @Composable (List<TrainingState>) -> Unit {
    // The TV flag and interface choice are read from browseModel on each composition, not captured
    // when the lambda is built. The card size is always large.
    val result: @Composable (List<TrainingState>) -> Unit = { value ->
        VideoCarousel(
            userContext = cardsConfig.userContext,
            listVideo = value,
            isTv = browseModel.appState.isTv,
            hideActions = browseModel.shouldShowNewInterface(),
            cardSize = CardSize.LARGE,
            onCardClicked = onTrainingClick
        )
    }
    return result
}
