package app.ranking.ui

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector

class RankUserCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: RankViewModel,
    private val user: UserObject?,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Nothing retries if uiState changes between this read and the assignment. After the
        // cast, value is smart-cast, so totalItemsRank comes from the same page.
        viewModel.uiState.value = viewModel.uiState.value.copy(
    rankList = UiState.Success(value as ResourcePaginated<RankUIState>),
    totalItemsRank = value.totalItems,
    user = user,
)
        downstream.emit(Unit)
    }
}
