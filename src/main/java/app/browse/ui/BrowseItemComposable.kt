/*
 * Renders the equipment section of a browse list. Invoking it in a lazy item reads the current
 * items and selection, so the item recomposes when either changes. It then passes both values, the
 * content state holder and the video click callback to EquipmentSection.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import app.sensor.EquipmentTrainingInfo
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import app.state.ApplicationState

/** Builds a browse list section from the current items and selection. */
internal class BrowseItemComposable(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val onVideoClick: (TrainingState) -> Unit,
    private val itemsState: State<UiState<EquipmentTrainingInfo>>,
    private val selectionState: State<ApplicationState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // This local shadows the property of the same name, so from here on it is the unwrapped
        // UiState, not the State holder.
        val itemsState = itemsState.value
        val selection = selectionState.value
        EquipmentSection(
            viewModel = viewModel,
            contentState = contentState,
            state = itemsState,
            applicationState = selection,
            onTrainingClick = onVideoClick
        )
    }
}
