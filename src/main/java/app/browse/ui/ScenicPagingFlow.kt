/*
 * Lets a plain flow of scenic lists be used where paginated results are expected; the upstream
 * runs only when this flow is collected, and it ends or fails when the upstream does.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each upstream list whole as a single page with the default paging fields.
 */
class ScenicPagingFlow(
    private val upstream: Flow<List<ScenicObject>>,
) : Flow<ResourcePaginated<ScenicObject>> {

    override suspend fun collect(collector: FlowCollector<ResourcePaginated<ScenicObject>>) {
        upstream.collect(ScenicPagingCollector(collector))
    }

    class ScenicPagingCollector(
        private val downstream: FlowCollector<ResourcePaginated<ScenicObject>>,
    ) : FlowCollector<List<ScenicObject>> {
        override suspend fun emit(value: List<ScenicObject>) {
            // An empty list is sent as an empty page rather than skipped.
            downstream.emit(
                ResourcePaginated(
                    data = value,
                ),
            )
        }
    }
}
