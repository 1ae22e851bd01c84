/*
 * Adapts the top 10 section to a lazy list item lambda, forwarding the view model, shared content
 * state and click handler to showTop10Section together with the current values of the trainings
 * and filter holders.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent

/**
 * Lazy list item showing the top 10 training section.
 */
class TrainingItemLambda(
    private val viewModel: BrowseViewModel,
    private val contents: MutableState<JalriliaContent>,
    private val onTrainingClick: (TrainingState) -> Unit,
    private val trainings: State<UiState<List<TrainingState>>>,
    private val filterState: State<ApplicationState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Both State holders are read here inside composition, so a new trainings result or filter
        // state makes this item recompose with the fresh values.
        showTop10Section(
            viewModel = viewModel,
            contents = contents,
            onTrainingClick = onTrainingClick,
            trainings = trainings.value,
            filterState = filterState.value
        )
    }
}
