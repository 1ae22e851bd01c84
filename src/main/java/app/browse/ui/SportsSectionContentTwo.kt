/*
 * Renders the newest-content section in a lazy list item, forwarding the view model, content
 * holder, sports load state, section and selection callback to showNewest.
 */
package app.browse.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

internal class SportsSectionContentTwo(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val onSelect: (TrainingState) -> Unit,
    private val sportsState: State<UiState<List<TrainingState>>>,
    private val sectionState: State<ApplicationState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Both State holders are unwrapped at composition time, so a new sports result or
        // application state recomposes this item.
        showNewest(
            browseViewModel = viewModel,
            contentState = contentState,
            sportsState = sportsState.value,
            section = sectionState.value,
            onVideoSelected = onSelect,
        )
    }
}
