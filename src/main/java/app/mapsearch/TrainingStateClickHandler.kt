package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.browse.ui.navigateToTraining
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * Handles a click on the training card shown on the map: starts a view model update
 * and navigates to the selected training.
 */
class TrainingStateClickHandler(
    private val viewModel: MapSearchViewModel,
    private val trainingState: TrainingState,
    private val callback: NavigationController,
    private val sportState: MutableState<JalriliaSport>,
): ( TrainingState ) -> Unit
{
    // The handler opens the training passed to the constructor, not the argument. Clearing is
    // launched without waiting, so navigation may start before the results are cleared.
    override fun invoke(it: TrainingState): Unit {
        // viewModelScope is cancelled only when the view model is cleared, so the clear can keep
        // running after leaving this screen.
        viewModel.viewModelScope.launch { viewModel.clearSearchResults() }

        val sport = sportState.value
        navigateToTraining(callback, trainingState, trainingState.id, trainingState.contentType, JalriliaContentCategory.DEFAULT, false)
    }
}
