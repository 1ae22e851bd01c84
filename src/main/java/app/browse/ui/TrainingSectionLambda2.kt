/*
 * Wraps showImproveEnduranceSection as a parameterless composable, holding a trainings result,
 * filter state and change flags that are all fixed when the instance is built.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

/**
 * Recomposes the improve endurance section.
 */
class TrainingSectionLambda2(
    private val viewModel: BrowseViewModel,
    private val contents: MutableState<JalriliaContent>,
    private val trainings: UiState<List<TrainingState>>,
    private val filterState: ApplicationState,
    private val onTrainingClick: (TrainingState) -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The lowest bit of changed is set before forwarding, so 0 arrives as 1 and 6 as 7; the
        // other arguments are passed through exactly as captured.
        showImproveEnduranceSection(
            viewModel = viewModel,
            contents = contents,
            onTrainingClick = onTrainingClick,
            trainings = trainings,
            filterState = filterState,
            changed = changed or 1
        )
    }
}
