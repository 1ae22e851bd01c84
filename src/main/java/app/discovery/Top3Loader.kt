/*
 * Requests an event ranking for one event kind and forwards the repository's request flow into the
 * collector.
 */
package app.discovery

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class Top3Loader (
    private val repository: EventRepository,
    private val eventKind: Int
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // Only the event kind and a 3 in the fourth position are passed; every other argument is
        // null.
        val response = repository.eventService
            .getEventRanking(eventKind, null, null, 3, null, null
            )
        collector.emitAll(
            repository.requestFlow(response, "getTop3", onErrorResponse = Top3ErrorMapper)
        )
    }

    /**
     * Passed as onErrorResponse; it rethrows the exception unchanged.
     */
    object Top3ErrorMapper : (RemoteRepositoryException) -> Nothing {
        override fun invoke(p1: RemoteRepositoryException): Nothing {
            throw p1
        }
    }
}
