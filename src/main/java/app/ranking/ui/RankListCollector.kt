package app.ranking.ui

import app.data.db.FilterEntity
import com.jalrilia.ranking.RankViewModel
import kotlinx.coroutines.flow.FlowCollector

// Stores each emitted filter list in the screen state, then signals downstream
class RankListCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: RankViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
// Only the List type is checked at runtime, so elements must be FilterEntity. The state is written
// before downstream gets Unit.
viewModel.uiState.value = viewModel.uiState.value.copy(myFilters = (value as List<FilterEntity>))
        downstream.emit(Unit)
    }
}
