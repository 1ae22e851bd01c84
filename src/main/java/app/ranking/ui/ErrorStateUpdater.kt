/*
 * Sets the view model's rank list to an Error holding the thrown exception; it takes a collector
 * and throwable, as a flow catch block does.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import com.jalrilia.Resource.Error
import kotlinx.coroutines.flow.FlowCollector

class ErrorStateUpdater(
    private val viewModel: RankViewModel,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        val uiState = viewModel.mutableUiState
        // copy keeps every other UI state field, so only rankList changes.
        uiState.value = uiState.value.copy(
            rankList = Error(error),
        )
    }
}
