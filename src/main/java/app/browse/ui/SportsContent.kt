/*
 * Renders the user's own content in a lazy list item through showMyContent, forwarding the view
 * model, content holder and video selection callback.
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

internal class SportsContent(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val onSelect: (TrainingState) -> Unit,
    private val sectionState: State<ApplicationState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Content taps go to EmptyCallback and are ignored; the user context is read from
        // sectionState.value during composition, so it tracks a replaced application state.
        showMyContent(
            browseViewModel = viewModel,
            contentState = contentState,
            userContext = sectionState.value.userContext,
            onContentSelected = EmptyCallback,
            onVideoSelected = onSelect,
        )
    }
}
