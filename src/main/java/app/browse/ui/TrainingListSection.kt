/*
 * Renders a video carousel of the given training items followed by a spacer that adds 16 dp of
 * bottom space, with the TV flag and the hide-actions flag taken from the view model on each
 * composition.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.state.ApplicationState
import app.ui.VideoCarousel
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TrainingListSection(
    private val trainingViewState: ApplicationState,
    private val viewModel: BrowseViewModel,
    private val onTrainingClick: (TrainingState) -> Unit,
) {

    @Composable
    operator fun invoke(items: List<TrainingState>) {
        VideoCarousel(
            userContext = trainingViewState.userContext,
            listVideo = items,
            isTv = viewModel.appState.isTv,
            hideActions = viewModel.shouldShowNewInterface(),
            onCardClicked = onTrainingClick,
        )
        // Padding on an empty Spacer gives it that height, separating this carousel from whatever
        // comes next.
        Spacer(modifier = Modifier.padding(bottom = 16.dp))
    }
}
