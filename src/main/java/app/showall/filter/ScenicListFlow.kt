/*
 * Turns a flow of ScenicObject lists into a flow of ResourcePaginated pages, one page for each
 * list, in the same order.
 */
package app.showall.filter

import app.ResourcePaginated
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScenicListFlow(
    private val source: Flow<List<ScenicObject>>,
) : Flow<ResourcePaginated<ScenicObject>> {
    /**
     * Nothing runs until collect is called, and each collection collects the source again.
     */
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<ScenicObject>>) {
        source.collect(
            ScenicListCollector(collector),
        )
    }

    class ScenicListCollector(
        private val downstream: FlowCollector<ResourcePaginated<ScenicObject>>,
    ) : FlowCollector<List<ScenicObject>> {
        /**
         * Only data is set here, so every other page field keeps its constructor value.
         */
        override suspend fun emit(value: List<ScenicObject>) {
            downstream.emit(
                ResourcePaginated(data = value),
            )
        }
    }
}
