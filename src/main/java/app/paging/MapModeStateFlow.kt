/*
 * Exposes an untyped flow as map mode training states by routing each of its values through
 * MapModeCollector.
 */
package app.paging

import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapModeStateFlow(private val source: Flow<Any?>) :
    Flow<Resource<TrainingState>> {
    override suspend fun collect(collector: FlowCollector<Resource<TrainingState>>) {
        // Every collect starts a new collection of source, so this flow stays cold.
        source.collect(MapModeCollector(collector))
    }
}
