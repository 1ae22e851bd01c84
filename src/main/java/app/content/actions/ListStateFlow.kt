/*
 * Turns an untyped list stream into a Flow<Unit> that updates recentState. Each collect routes the
 * upstream through a fresh ListStateCollector, so nothing runs until collected.
 */
package app.content.actions

import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListStateFlow(
    private val upstream: Flow<List<*>>,
    private val viewModel: UserContentViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(ListStateCollector(collector, viewModel))
    }
}
