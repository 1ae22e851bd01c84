/*
 * Wraps a flow of ScenicObject lists so that each emitted list reaches the downstream collector as
 * a ResourcePaginated built from that list alone. Collecting this flow collects the source, and
 * each list yields one emission in the same order.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScenicObjectListFlow(
    private val source: Flow<List<ScenicObject>>
) : Flow<ResourcePaginated<ScenicObject>> {
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<ScenicObject>>) {
        source.collect(collector = ScenicObjectListCollector(collector))
    }

    private class ScenicObjectListCollector(
        private val collector: FlowCollector<ResourcePaginated<ScenicObject>>
    ) : FlowCollector<List<ScenicObject>> {
        override suspend fun emit(value: List<ScenicObject>) {
            // Only data is set, so any other ResourcePaginated parameters keep their default
            // values.
            collector.emit(value = ResourcePaginated(data = value))
        }
    }
}
