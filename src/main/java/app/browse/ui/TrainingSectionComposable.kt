/*
 * Shows the content-of-the-week section through BrowseComposables.showContentOfTheWeek. Unlike the
 * lazy item classes that take State holders, it takes the trainings UiState and the selection as
 * plain values fixed at construction, so new data needs a new instance. Only the content is still
 * passed as a MutableState holder.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import app.state.ApplicationState

internal class TrainingSectionComposable(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val trainingsState: UiState<List<TrainingState>>,
    private val selection: ApplicationState,
    private val onVideoClick: (TrainingState) -> Unit,
    private val updateFlags: Int
) {
    @Composable
    operator fun invoke() {
        val content = contentState
        BrowseComposables.showContentOfTheWeek(
            viewModel = viewModel,
            contentState = content,
            trainingsState = trainingsState,
            selection = selection,
            onVideoClick = onVideoClick
        )
    }
}
