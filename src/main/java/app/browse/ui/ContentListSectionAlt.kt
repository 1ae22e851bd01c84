/*
 * Wraps showPerformSection as a no-argument composable. The view model, the content state, a fixed
 * snapshot of training states, the list state and the selection callback are all captured at
 * construction. Unlike ContentListSection, it takes no dismiss callback.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

class ContentListSectionAlt(
    private val viewModel: BrowseViewModel,
    private val content: MutableState<JalriliaContent>,
    private val trainingStates: UiState<List<TrainingState>>,
    private val listState: ApplicationState,
    private val onStateSelected: (TrainingState) -> Unit): @Composable
() -> Unit {

    @Composable
    override fun invoke() {
        showPerformSection(viewModel,content,trainingStates,listState,onStateSelected)
    }
}
