/*
 * Adapts a showFollowing call into a no-argument composable, so a prepared section can be passed
 * wherever such a slot is expected. The training states and the list state are plain values
 * captured at construction, so new data needs a new instance. The content is still read through
 * its MutableState.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

class ContentListSection(private val viewModel: BrowseViewModel,
                         private val content: MutableState<JalriliaContent>,
                         private val trainingStates: UiState<List<TrainingState>>,
                         private val listState: ApplicationState,
                         private val onDismiss: () -> Unit,
                         private val onStateSelected: (TrainingState) -> Unit): @Composable
() -> Unit {

    // All six constructor values are forwarded unchanged, in the order showFollowing expects.
    @Composable
    override fun invoke() {
        showFollowing(viewModel,content,trainingStates,listState,onDismiss,onStateSelected)
    }
}
