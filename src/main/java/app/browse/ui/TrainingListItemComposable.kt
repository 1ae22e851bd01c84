/*
 * Renders the generic training video list inside a lazy browse item. It reads the current list
 * UiState and selection, so the item recomposes when either changes. It passes them, with the view
 * model, the content state holder and the click callback, to TrainingsSection.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import app.state.ApplicationState

/** Displays the generic list of training videos inside the browse grid. */
internal class TrainingListItemComposable(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val onVideoClick: (TrainingState) -> Unit,
    private val itemsState: State<UiState<List<TrainingState>>>,
    private val selectionState: State<ApplicationState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val itemsState = itemsState.value
        val selection = selectionState.value
        // Only the holder is aliased here, not its value, so TrainingsSection receives the
        // MutableState itself rather than a snapshot of the content.
        val content = contentState
        // The section has no header action; only video clicks are handled.
        TrainingsSection(
            viewModel = viewModel,
            contentState = content,
            state = itemsState,
            applicationState = selection,
            onTrainingClick = onVideoClick
        )
    }
}
