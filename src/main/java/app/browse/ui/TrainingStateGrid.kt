package app.browse.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

/**
 * Recomposes the last trained section with the captured arguments.
 */
internal class TrainingStateGrid(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val trainingStates: UiState<List<TrainingState>>,
    private val uiState: ApplicationState,
    private val onStateClick: Function1<TrainingState, Unit>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming flags i are ignored. The captured changed flags are reused with their lowest
     * bit set and passed through updateChangedFlags before showLastTrained runs again.
     */
    override fun invoke(composer: Composer, i: Int) {
        showLastTrained(
            viewModel,
            contentState,
            trainingStates,
            uiState,
            onStateClick,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
