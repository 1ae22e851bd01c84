/*
 * Subscribes to one event by key through the events API and passes the resulting Unit values to
 * the collector.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Subscribes to a remote event via [EventRepository].
 */
internal class SubscribeEventLambda(
    private val eventRepository: EventRepository,
    private val eventKey: Int
) {
    /**
     * Unlike the multiplayer writes, this uses requestFlow typed Unit, with a handler that
     * rethrows failures unchanged.
     */
    suspend operator fun invoke(collector: FlowCollector<Unit>) = with(eventRepository) {
        collector.emitAll(
            requestFlow(
                eventService.subscribeToEvent(eventKey),
                function = "subscribeEvent",
                onErrorResponse = SubscribeErrorRethrower,
            )
        )
    }
}
