package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted scenic object list into a single [ResourcePaginated] page.
 */
internal class ScenicObjectPagingFlow(
    private val source: Flow<List<ScenicObject>>,
) : Flow<ResourcePaginated<ScenicObject>> {
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<ScenicObject>>) {
        val scenicObjectPagingCollector = ScenicObjectPagingCollector<List<ScenicObject>>(collector)
        source.collect(scenicObjectPagingCollector)
    }

    internal class ScenicObjectPagingCollector<T>(
        private val downstream: FlowCollector<ResourcePaginated<ScenicObject>>,
    ) : FlowCollector<T> {
        /**
         * Each emitted list becomes one page. Only data is set, and the other fields take the
         * constructor defaults. The cast does not check element types.
         */
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: T) = downstream.emit(
            ResourcePaginated(data = value as List<ScenicObject>),
        )
    }
}
