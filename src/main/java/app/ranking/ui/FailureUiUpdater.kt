/*
 * Writes the failed throwable into the view model's UI state as an Error rank list, taking the
 * collector and throwable that a flow catch block supplies.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import com.jalrilia.Resource.Error
import kotlinx.coroutines.flow.FlowCollector

class FailureUiUpdater(
    private val viewModel: RankViewModel,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        val uiState = viewModel.mutableUiState
        // Only rankList is replaced; copy keeps the rest.
        uiState.value = uiState.value.copy(
            rankList = Error(error),
        )
    }
}
