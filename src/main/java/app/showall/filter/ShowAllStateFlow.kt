/*
 * A cold flow: nothing runs until it is collected, and it ends when the source ends. For each
 * filter list from the source, it first stores the list as myFilters in the view model's screen
 * state and then emits Unit. A collector is therefore told only after the state already holds the
 * new list.
 */
package app.showall.filter

import app.data.db.FilterEntity

import com.jalrilia.filter.Filter
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ShowAllStateFlow(
    private val sourceFlow: Flow<List<FilterEntity>>,
    private val viewModel: ShowAllViewModel
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        sourceFlow.collect { filters ->
            viewModel.showAllState.update { currentState ->
                currentState.copy(myFilters = filters)
            }
            collector.emit(Unit)
        }
    }
}
