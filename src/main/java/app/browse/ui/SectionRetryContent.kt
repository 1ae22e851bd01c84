/*
 * Renders the burn-calories section by passing the stored view model, content holder, sports load
 * state, section and selection callback to showBurnCaloriesSection.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

internal class SectionRetryContent(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val sportsState: UiState<List<TrainingState>>,
    private val section: ApplicationState,
    private val onSelect: (TrainingState) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // sportsState and section are plain values fixed at construction, so a newer load result
        // needs a new instance; only contentState stays a live holder.
        showBurnCaloriesSection(
            browseViewModel = viewModel,
            contentState = contentState,
            sportsState = sportsState,
            section = section,
            onVideoSelected = onSelect,
        )
    }
}
