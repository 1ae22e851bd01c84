/*
 * Requests the event list for one source and forwards the repository's request flow into the
 * caller's collector. Errors go through a mapper that rethrows them.
 */
package app.discovery

import app.challenge.ui2.EventStatus
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.challenge.EventType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EventsLoader(
    private val repository: EventRepository,
    private val sourceId: String
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // The first argument is null. Only four event types are asked for (all videos, elevation,
        // distance, 24-hour duration) and three statuses (completed, active, upcoming), so other
        // types and statuses are never requested.
        val response = repository.eventService
            .getEvents(
                null,
                sourceId,
                arrayOf(
                    EventType.ALL_VIDEOS.value,
                    EventType.ELEVATION.value,
                    EventType.DISTANCE.value,
                    EventType.DURATION_P24.value
                ),
                arrayOf(
                    EventStatus.COMPLETED.value,
                    EventStatus.ACTIVE.value,
                    EventStatus.UPCOMING.value
                )
            )
        collector.emitAll(
            repository.requestFlow(response, "getAllEvents", onErrorResponse = EventsErrorMapper)
        )
    }

    /**
     * Passed as onErrorResponse; it rethrows the same exception unchanged.
     */
    object EventsErrorMapper : (RemoteRepositoryException) -> Nothing {
        override fun invoke(p1: RemoteRepositoryException): Nothing {
            throw p1
        }
    }
}
