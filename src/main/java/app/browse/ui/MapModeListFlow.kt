/*
 * Wraps a flow of MapModeObject lists so that each emitted list reaches the downstream collector
 * as a ResourcePaginated built from that list. The flow is cold: collecting it collects the
 * source, and the values pass through one by one, in order.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.content.MapModeObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapModeListFlow(
    private val source: Flow<List<MapModeObject>>
) : Flow<ResourcePaginated<MapModeObject>> {
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<MapModeObject>>) {
        source.collect(collector = MapModeListCollector(collector))
    }

    private class MapModeListCollector(
        private val collector: FlowCollector<ResourcePaginated<MapModeObject>>
    ) : FlowCollector<List<MapModeObject>> {
        /**
         * Only data is set, so any other constructor parameters of ResourcePaginated take their
         * default values.
         */
        override suspend fun emit(value: List<MapModeObject>) {
            collector.emit(value = ResourcePaginated(data = value))
        }
    }
}
