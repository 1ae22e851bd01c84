/*
 * Turns a flow of saved filter lists into a flow of Unit signals: each list from upstream is
 * copied into searchViewModel's filterState as myFilters, and then one Unit goes downstream.
 */
package app.search

import app.data.db.FilterEntity
import com.jalrilia.search.SearchViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FilterListCollectorFlow(private val upstream: Flow<List<FilterEntity>>, private val searchViewModel: SearchViewModel) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(Collector(collector, searchViewModel))
    }

    private class Collector(
        private val downstream: FlowCollector<Unit>,
        private val searchViewModel: SearchViewModel,
    ) : FlowCollector<List<FilterEntity>> {
        override suspend fun emit(value: List<FilterEntity>) {
            searchViewModel.filterState.update { it.copy(myFilters = value) }
            // The signal follows the state update, so a downstream collector already sees the new
            // list.
            downstream.emit(Unit)
        }
    }
}
