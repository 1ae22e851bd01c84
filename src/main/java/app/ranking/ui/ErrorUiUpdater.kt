/*
 * On failure, replaces the rank list in the view model's UI state with an Error wrapping the
 * throwable; the parameters match a flow catch handler.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import com.jalrilia.Resource.Error
import kotlinx.coroutines.flow.FlowCollector

class ErrorUiUpdater(
    private val viewModel: RankViewModel,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        val uiState = viewModel.mutableUiState
        // The other fields of the current state carry over unchanged through copy.
        uiState.value = uiState.value.copy(
            rankList = Error(error),
        )
    }
}
