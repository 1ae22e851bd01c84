/*
 * Renders the recommended section for one lazy list item by forwarding the stored view model,
 * content holder and callbacks to showRecommended each time an instance is invoked.
 */
package app.browse.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

internal class BrowseEntryContent(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val onBack: () -> Unit,
    private val onSelect: (TrainingState) -> Unit,
    private val sectionState: State<ApplicationState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // sectionState.value is read during composition, so this item recomposes when the
        // application state holder gets a new value.
        showRecommended(
            browseViewModel = viewModel,
            contentState = contentState,
            section = sectionState.value,
            onBack = onBack,
            onVideoSelected = onSelect,
        )
    }
}
