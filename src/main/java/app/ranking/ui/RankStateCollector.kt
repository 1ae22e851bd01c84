/*
 * Turns paginated ranking results into UI state: each page received updates the view model, and a
 * Unit is then emitted downstream as a signal.
 */
package app.ranking.ui

import app.ResourcePaginated
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.Resource.Success
import kotlinx.coroutines.flow.FlowCollector

class RankStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: RankViewModel,
) : FlowCollector<ResourcePaginated<RankUIState>> {


    override suspend fun emit(value: ResourcePaginated<RankUIState>) {
        val uiState = viewModel.mutableUiState
        // Total count and the Success-wrapped page are set in one assignment, so observers never
        // see one updated without the other.
        uiState.value = uiState.value.copy(
            totalItemsRank = value.totalItems,
            rankList = Success(value),
        )

        // The Unit goes out only after the state write, so downstream sees the update applied.
        collector.emit(Unit)
    }
}
