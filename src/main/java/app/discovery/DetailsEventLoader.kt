/*
 * Fetches a single event by id and re-emits everything the repository's request flow produces into
 * the caller's collector.
 */
package app.discovery

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class DetailsEventLoader(private val repository: EventRepository, private val eventId: Int) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        val response = repository.eventService
            .getEvent(eventId)
        collector.emitAll(
            repository.requestFlow(response, "getDetailsEvent", onErrorResponse = DetailsErrorMapper)
        )
    }

    /**
     * Used as onErrorResponse; it returns nothing and rethrows the same exception it gets.
     */
    object DetailsErrorMapper : (RemoteRepositoryException) -> Nothing {
        override fun invoke(p1: RemoteRepositoryException): Nothing {
            throw p1
        }
    }
}
