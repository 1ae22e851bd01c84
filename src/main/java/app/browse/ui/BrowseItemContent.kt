/*
 * Renders the content-of-the-week section in a lazy list item by forwarding the view model,
 * content holder and selection callback to showContentOfTheWeek.
 */
package app.browse.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

internal class BrowseItemContent(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val onSelect: (TrainingState) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Always requests the header; contentState is handed over as the holder, not its current
        // value.
        showContentOfTheWeek(
            browseViewModel = viewModel,
            contentState = contentState,
            showHeader = true,
            onVideoSelected = onSelect,
        )
    }
}
