package app.ranking.ui

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class RankDetailCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: RankViewModel,
    private val user: UserObject?,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
// update reruns this lambda if uiState changes meanwhile, so the cast and copy may run more
// than once. Other fields keep their values.
viewModel.uiState.update {
            val result = value as ResourcePaginated<RankUIState>
            it.copy(
                totalItemsRank = result.totalItems,
                rankList = UiState.Success(result),
                user = user,
            )
        }
        // Sent only after the state holds Success, so downstream sees the new page.
        downstream.emit(Unit)
    }
}
